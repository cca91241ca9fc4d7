/*
 * Backs a RecyclerView of current trips: each row shows the route, driver, vehicle, a static map
 * and a distance progress bar, and a null entry in the list stands for a loading footer row. The
 * scroll listener installed by setRecyclerView reads mLinearLayoutManager, asks onLoadMoreListener
 * for more when the list nears its end, and then sets isMoreLoading so that it fires only once.
 * The caller must clear that flag with setMoreLoading(false) to allow the next request.
 * setProgressMore adds and removes the footer, and addAll or addItemMore supply the data.
 */
package net.mellefen.app.adapter

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import net.mellefen.app.R
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.extensions.getAppCompatDrawable
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility

class MyTripsCurrentTabAdapterItem(context: Activity, private val onLoadMoreListener: OnLoadMoreListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds trips plus at most the null footer rows added by setProgressMore; getItemViewType and
     * onBindViewHolder tell the two kinds of row apart by the null.
     */
    private val myTripsModelList: ArrayList<MyTripsModel?> = ArrayList()
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * These three counts are recomputed on every scroll event and are only read inside that
     * listener.
     */
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var firstVisibleItem: Int = 0
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * With a threshold of 1, 20 items, 5 visible and the first visible at position 14, the check
     * 20-5 <= 14+1 holds and a load starts; at position 13 it does not.
     */
    private val visibleThreshold = 1
    private val VIEW_ITEM = 1
    private val VIEW_PROG = 0
    /**
     * Set to true when a load is requested, and it stays true until the caller passes false to
     * setMoreLoading.
     */
    private var isMoreLoading: Boolean = false

    /**
     * Must be called before the list can scroll, since the scroll listener force-unwraps this
     * manager.
     */
    fun setLinearLayoutManager(linearLayoutManager: LinearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager
    }

    private val context: Context = context

    /**
     * Each call adds another listener, so calling it twice would request loads twice.
     */
    fun setRecyclerView(mView: RecyclerView) {

        mView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = recyclerView.childCount
                totalItemCount = mLinearLayoutManager!!.itemCount
                firstVisibleItem = mLinearLayoutManager!!.findFirstVisibleItemPosition()

                if (!isMoreLoading) {
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore()
                        }
                        // Set even when no listener exists, so without a listener no further check
                        // runs until the flag is reset.
                        isMoreLoading = true
                    }
                }
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        // A null slot is the loading footer, and everything else is a trip row.
        return if (myTripsModelList[position] != null) VIEW_ITEM else VIEW_PROG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val vh: RecyclerView.ViewHolder

        if (viewType == VIEW_ITEM) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.my_trips_current_tab_list_row, parent, false)
            vh = MyTripsCurrentViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.progressbar_item, parent, false)
            vh = ProgressViewHolder(v)
        }

        return vh
    }

    /**
     * Replaces the whole list, including any footer row, and redraws everything.
     */
    fun addAll(lst: ArrayList<MyTripsModel>) {
        myTripsModelList.clear()
        myTripsModelList.addAll(lst)
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing entries and marks the whole range as changed rather than
     * reporting an insertion.
     */
    fun addItemMore(lst: ArrayList<MyTripsModel>) {
        myTripsModelList.addAll(lst)
        notifyItemRangeChanged(0, myTripsModelList.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyTripsCurrentViewHolder) {

            val pickupModel = myTripsModelList[position]

            // Builds text of the form "<from> <to_common> <to>, <city>"; a null model at a trip
            // position would throw here.
            val fromTo = pickupModel!!.header_from + " " + context.getString(R.string.to_common) + " " +
                    pickupModel.header_to + ", " + pickupModel.city

            holder.fromToTextView.text = fromTo
            holder.startTimeTextView.text = context.getString(R.string.started) + " " + pickupModel.time
            holder.tripIdTextView.text = context.getString(R.string.trip_id) + " : " + pickupModel.order_id
            holder.driverNameTextView.setCompoundDrawablesWithIntrinsicBounds(
                context.getAppCompatDrawable(
                    R.drawable.ic_super_driver
                ), null, null, null
            )
            holder.driverNameTextView.text = pickupModel.driver_name
            // driver_mobile is force-unwrapped, so a trip without a number throws while binding.
            holder.driverMobileTextView.text = Utility.getValidCountryCodeMobileNumber(
                pickupModel.driver_mobile!!,
                context.getString(R.string.countryCode)
            )
            holder.vehicleNameTextView.text = pickupModel.truck_type
            holder.vehicleNumTextView.text = pickupModel.vehicle_number
            val drawableImageName: String? = pickupModel.vehicle_app_icon_name
            // getIdentifier returns 0 when no mipmap has that name (or no name is given), so the
            // remote image below is the fallback.
            val resId = context.resources.getIdentifier(drawableImageName.orEmpty(), "mipmap", context.packageName)
            if (resId != 0) {
                holder.vehicleIcon.setImageResource(resId)
            } else {
                // Reached when no local mipmap matches, and then truck_url_detail must be
                // non-null.
                val imageUrl = Utility.getAbsoluteUrl(context, pickupModel.truck_url_detail!!)
                Picasso.get().load(imageUrl).placeholder(R.mipmap.vehicle_placeholder).into(holder.vehicleIcon)
            }
            val googlePathUrl = Utility.getStaticMapURL(pickupModel, false, context)
            Log.d(TAG, "map url: " + googlePathUrl)
            Picasso.get().load(googlePathUrl).placeholder(R.mipmap.maps_placeholder).into(holder.mapImage)
            holder.rebookButton.isEnabled = pickupModel.show_rebook

            // check null

            if (pickupModel.pickup!!.status != null && pickupModel.pickup!!.status!!.isNotEmpty()
                && !pickupModel.pickup!!.status!!.equals(MellefenConst.STATUS_PENDING, true)
            ) {
                // Used when the pickup status is non-empty and not pending (case-insensitive): the
                // row shows the delivered part of the estimated distance.
                val finished_distance =
                    Utility.round(pickupModel.finished_distance, 1).toString() + "/" + Utility.round(
                        pickupModel.estimated_distance,
                        1
                    ) + " " + context.getString(R.string.kms_done)
                holder.distanceTextView.text = finished_distance
                holder.progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.delivery_progressbar_bg)

                // Kilometres are scaled by 100 because ProgressBar takes ints: an estimate of 10.0
                // gives a max of 1000, and 3.24 finished gives a progress of 324.
                holder.progressBar.max = (100.0 * pickupModel.estimated_distance).toInt()
                holder.progressBar.progress = (100.0 * pickupModel.finished_distance).toInt()
            } else {
                // Covers a null, empty or pending status: the bar tracks the approach to the
                // pickup point instead.
                holder.progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.pickup_progressbar_bg)
                Log.d(TAG, "value : " + pickupModel.pickup_distance)
                Log.d(TAG, "value   int : " + pickupModel.pickup_distance_done)
                // Despite its name, this value becomes the bar's max; with a pickup_distance of
                // 5.0 it is 500, and a done value of 1.5 gives a progress of 150.
                val progress = (100.0 * pickupModel.pickup_distance).toInt()
                Log.d(TAG, "value : " + progress)
                val totalProgress = (100.0 * pickupModel.pickup_distance_done).toInt()
                Log.d(TAG, "value   int : " + totalProgress)
                // The remaining distance to pickup, for example 5.0 - 1.5 = 3.5.
                val value = pickupModel.pickup_distance - pickupModel.pickup_distance_done
                val distance = Utility.round(value, 1).toString() + " " + context.getString(R.string.kms_pickup_point)
                holder.distanceTextView.text = distance
                holder.progressBar.max = progress
                holder.progressBar.progress = totalProgress
            }
        } else {
            (holder as ProgressViewHolder).loadMoreProgressBar.isIndeterminate = true
        }
    }

    /**
     * Call with false after a load finishes, otherwise the scroll listener never requests another
     * page.
     */
    fun setMoreLoading(isMoreLoading: Boolean) {
        this.isMoreLoading = isMoreLoading
    }

    override fun getItemCount(): Int {
        return myTripsModelList.size
    }

    /**
     * With true, the footer is added in a later message on the current thread's looper rather than
     * inside the current call, such as a scroll callback.
     */
    fun setProgressMore(isProgress: Boolean) {
        if (isProgress) {
            Handler().post {
                myTripsModelList.add(null)
                notifyItemInserted(myTripsModelList.size - 1)
            }
        } else {
            // Removes the last entry at once and assumes it is the footer; an empty list throws,
            // and a false call made before a posted add has run removes a trip row instead.
            myTripsModelList.removeAt(myTripsModelList.size - 1)
            // The size after removal equals the index that was just removed.
            notifyItemRemoved(myTripsModelList.size)
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onCallButtonClick(view: View, position: Int)
        fun onRebookClick(view: View, position: Int)
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Reports clicks to mItemClickListener using adapterPosition, which can be
     * RecyclerView.NO_POSITION if the row is no longer bound.
     */
    private inner class MyTripsCurrentViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        val fromToTextView: TextView = v.findViewById(R.id.fromToTextView)
        val startTimeTextView: TextView = v.findViewById(R.id.startTimeTextView)
        val distanceTextView: TextView = v.findViewById(R.id.distanceTextView)
        val tripIdTextView: TextView = v.findViewById(R.id.tripIdTextView)
        val driverNameTextView: TextView = v.findViewById(R.id.driverNameTextView)
        val driverMobileTextView: TextView = v.findViewById(R.id.driverMobileTextView)
        val vehicleNameTextView: TextView = v.findViewById(R.id.vehicleNameTextView)
        val vehicleNumTextView: TextView = v.findViewById(R.id.vehicleNumTextView)
        val driverMobile_layout: LinearLayout = v.findViewById(R.id.driverMobile_layout)
        val mapImage: ImageView = v.findViewById(R.id.mapImage)
        val vehicleIcon: ImageView = v.findViewById(R.id.vehicleIcon)
        val trackButton: Button = v.findViewById(R.id.trackButton)
        val rebookButton: Button = v.findViewById(R.id.rebookButton)
        val progressBar: ProgressBar = v.findViewById(R.id.progressBar)

        init {
            // The track button goes through onClick and is reported as onItemClick.
            trackButton.setOnClickListener(this)

            rebookButton.setOnClickListener {
                // Unlike the other handlers, this one does not check for null, so a listener must
                // be set before rebook can be tapped.
                mItemClickListener!!.onRebookClick(it, adapterPosition)
            }

            // Tapping the mobile number row is reported as a call request.
            driverMobile_layout.setOnClickListener { view ->
                if (mItemClickListener != null) {
                    mItemClickListener!!.onCallButtonClick(view, adapterPosition)
                }
            }
        }

        override fun onClick(v: View) {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(v, adapterPosition)
            }
        }
    }

    /**
     * Holds the spinner for the null footer row; onBindViewHolder makes it indeterminate.
     */
    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val loadMoreProgressBar: ProgressBar = v.findViewById(R.id.progressBar1)
    }

    companion object {
        /**
         * Tag used for the map URL and distance debug logs in onBindViewHolder.
         */
        private val TAG = "MyTripsCurrentTabAdapterItem"
    }
}
