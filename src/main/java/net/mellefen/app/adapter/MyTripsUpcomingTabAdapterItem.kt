/*
 * Shows upcoming trips in a RecyclerView and supports endless scrolling. A scroll listener calls
 * onLoadMore when the list is near its end, then blocks further calls until the host calls
 * setMoreLoading(false). While a page loads, the host calls setProgressMore(true) to add a null
 * entry, which shows as a spinner row. When the page arrives, the host calls
 * setProgressMore(false) to remove it and addItemMore to append the trips. Trip rows pass clicks
 * to OnItemClickListener along with the row's adapter position.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import net.mellefen.app.R
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.extensions.getAppCompatDrawable
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Utility

class MyTripsUpcomingTabAdapterItem(
        context: Activity,
        private val onLoadMoreListener: OnLoadMoreListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context = context
    private val visibleThreshold = 1 // Number of items remaining to initiate a load more items
    /**
     * A null entry stands for the progress row, and getItemViewType maps it to VIEW_PROG. Every
     * other entry is a trip.
     */
    private val myTripsModelList = ArrayList<MyTripsModel?>()
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * The scroll listener sets this to true when it asks for a page. Only setMoreLoading clears
     * it, so no second onLoadMore fires until the host re-arms it.
     */
    private var isMoreLoading: Boolean = false
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var firstVisibleItem: Int = 0
    private val VIEW_ITEM = 1
    private var VIEW_PROG = 0

    /**
     * Must be called before the RecyclerView first scrolls, because the scroll listener
     * dereferences this manager with !! and throws if it is still null.
     */
    fun setLinearLayoutManager(linearLayoutManager: LinearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager
    }

    fun setRecyclerView(mView: RecyclerView) {

        mView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                visibleItemCount = recyclerView.childCount
                totalItemCount = mLinearLayoutManager!!.itemCount
                firstVisibleItem = mLinearLayoutManager!!.findFirstVisibleItemPosition()

                if (!isMoreLoading) {
                    // Worked example: with 20 items, 5 visible children and first visible position
                    // 14, 20 - 5 = 15 is at most 14 + 1 = 15, so a load starts. At position 13 the
                    // test is 15 <= 14, which is false.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore()
                        }
                        // The flag is set even when no listener exists, so no later scroll
                        // triggers anything until setMoreLoading(false) is called.
                        isMoreLoading = true
                    }
                }
            }

        })

    }

    override fun getItemViewType(position: Int): Int {
        return if (myTripsModelList[position] != null)
            VIEW_ITEM
        else
            VIEW_PROG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // VIEW_ITEM gets the trip row layout. Any other type, which here is only VIEW_PROG, gets
        // the spinner layout.
        if (viewType == VIEW_ITEM) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.my_trips_upcoming_tab_list_row, parent, false)
            holder = MyTripsPastViewHolder(v)
        } else {
            //inflate your layout and pass it to view holder
            val v = LayoutInflater.from(parent.context).inflate(R.layout.progressbar_item, parent, false)
            holder = ProgressViewHolder(v)
        }
        return holder
    }

    /**
     * Replaces the whole list, which also drops any progress placeholder still in it.
     */
    fun addAll(lst: ArrayList<MyTripsModel>) {
        myTripsModelList.clear()
        myTripsModelList.addAll(lst)
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing entries. If the null placeholder has not been removed first, it
     * stays in the middle of the list, above the new trips.
     */
    fun addItemMore(lst: ArrayList<MyTripsModel>) {
        myTripsModelList.addAll(lst)
        notifyItemRangeChanged(0, myTripsModelList.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyTripsPastViewHolder) {
            // Safe to unwrap, because this holder type is created only for VIEW_ITEM, and that
            // type is returned only for non-null entries.
            val myTripsModel = myTripsModelList[position]!!
            holder.dateTextView.text = DateFormaterUtil.getDisplayDateFormatFromString(myTripsModel.iso_date, "MMM d, yyyy")
            val tripId = context.getString(R.string.trip_id) + " : " + myTripsModel.order_id
            holder.tripIdTextView.text = tripId
            val fromTo = myTripsModel.header_from + " " + context.getString(R.string.to_common) + " " + myTripsModel.header_to + ", " + myTripsModel.city
            holder.fromToTextView.text = fromTo
            val startingAt = context.getString(R.string.starting_at) + " " + myTripsModel.time
            holder.timeTextView.text = startingAt

            // Holders are recycled, so the else branch clears every driver field. Without it, a
            // trip with no driver would show the previous trip's driver, icon and vehicle number.
            if (!myTripsModel.driver_name.isNullOrBlank()) {
                holder.driverNameTextView.setCompoundDrawablesWithIntrinsicBounds(context.getAppCompatDrawable(R.drawable.ic_super_driver), null, null, null)
                holder.driverNameTextView.text = myTripsModel.driver_name
                // Assumes driver_mobile is non-null whenever driver_name is not blank. A null
                // value here throws.
                holder.driverMobileTextView.text = Utility.getValidCountryCodeMobileNumber(myTripsModel.driver_mobile!!, context.getString(R.string.countryCode))
                holder.vehicleNumTextView.text = myTripsModel.vehicle_number
                holder.call_driver_icon.setImageResource(R.drawable.ic_call)
            } else {
                holder.driverNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                holder.driverNameTextView.text = ""
                holder.driverMobileTextView.text = ""
                holder.vehicleNumTextView.text = ""
                holder.call_driver_icon.setImageDrawable(null)
            }

            holder.vehicleNameTextView.text = myTripsModel.truck_type
            // For example, two stops produce the via string, then "2", then the stops string. With
            // no stops the view is hidden entirely, so it takes no space.
            if (myTripsModel.stops.size > 0) {
                holder.stopsInfoTextView.visibility = View.VISIBLE
                val stopsInfo = context.getString(R.string.via) + " " + myTripsModel.stops.size + " " + context.getString(R.string.stops)
                holder.stopsInfoTextView.text = stopsInfo
            } else {
                holder.stopsInfoTextView.visibility = View.GONE
            }

            holder.rebookButton.isEnabled = myTripsModel.show_rebook
            val resName = myTripsModel.vehicle_app_icon_name
            // getIdentifier returns 0 when no mipmap has that name. In that case the icon is
            // loaded from truck_url_detail through Picasso, with a placeholder shown until it
            // arrives.
            val id = context.resources.getIdentifier(resName, "mipmap", context.packageName)
            if (id != 0) {
                holder.vehicleIcon.setImageResource(id)
            } else {
                val url = Utility.getAbsoluteUrl(context, myTripsModel.truck_url_detail!!)
                Picasso.get().load(url).placeholder(R.mipmap.vehicle_placeholder).into(holder.vehicleIcon)
            }

        } else {
            (holder as ProgressViewHolder).loadMoreProgressBar.isIndeterminate = true
        }

    }

    /**
     * The host calls this after a page finishes loading, so the scroll listener can request the
     * next one.
     */
    fun setMoreLoading(isMoreLoading: Boolean) {
        this.isMoreLoading = isMoreLoading
    }

    override fun getItemCount(): Int {
        return myTripsModelList.size
    }

    /**
     * On true, the insert is posted through a Handler on the calling thread's looper. That moves
     * it out of the current callback, such as the onLoadMore call made during onScrolled. On
     * false, the last entry is removed on the assumption that it is the placeholder; an empty list
     * throws.
     */
    fun setProgressMore(isProgress: Boolean) {
        if (isProgress) {
            Handler().post {
                myTripsModelList.add(null)
                notifyItemInserted(myTripsModelList.size - 1)
            }
        } else {
            myTripsModelList.removeAt(myTripsModelList.size - 1)
            // The size after removal equals the old last index. For example, with 11 entries,
            // index 10 is removed and position 10 is reported.
            notifyItemRemoved(myTripsModelList.size)
        }
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }


    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener

    }

    /**
     * Each callback gets the holder's adapterPosition when the click happens. That value can be
     * RecyclerView.NO_POSITION if the row is no longer bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onRebookClick(view: View?, position: Int)
        fun onCancelClick(view: View, position: Int)
        fun onRescheduleClick(view: View, position: Int)
        fun onCallButtonClick(view: View, position: Int)
    }

    /**
     * Looks up all the row's views once, when the holder is created, so binding does no view
     * searches. It also attaches the click handlers that forward to mItemClickListener, which is
     * read at click time so it can be set later.
     */
    private inner class MyTripsPastViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        val dateTextView: TextView
        val tripIdTextView: TextView
        val fromToTextView: TextView
        val stopsInfoTextView: TextView
        val timeTextView: TextView
        val vehicleIcon: ImageView
        val cancelTripButton: Button
        val editTripButton: Button
        val viewTripLayout: RelativeLayout
        val vehicleNameTextView: TextView
        val vehicleNumTextView: TextView
        val driverMobileTextView: TextView
        val driverNameTextView: TextView
        private val driverMobile_layout: LinearLayout
        val call_driver_icon: ImageView
        val rescheduleButton: Button
        val rebookButton: Button

        init {
            dateTextView = v.findViewById(R.id.dateTextView)
            tripIdTextView = v.findViewById(R.id.tripIdTextView)
            fromToTextView = v.findViewById(R.id.fromToTextView)
            stopsInfoTextView = v.findViewById(R.id.stopsInfoTextView)
            timeTextView = v.findViewById(R.id.timeTextView)
            vehicleIcon = v.findViewById(R.id.vehicleIcon)
            cancelTripButton = v.findViewById(R.id.cancelTripButton)
            editTripButton = v.findViewById(R.id.editTripButton)
            viewTripLayout = v.findViewById(R.id.viewTripLayout)
            vehicleNameTextView = v.findViewById(R.id.vehicleNameTextView)
            vehicleNumTextView = v.findViewById(R.id.vehicleNumTextView)
            driverMobileTextView = v.findViewById(R.id.driverMobileTextView)
            driverNameTextView = v.findViewById(R.id.driverNameTextView)
            driverMobile_layout = v.findViewById(R.id.driverMobile_layout)
            call_driver_icon = v.findViewById(R.id.call_driver_icon)
            rescheduleButton = v.findViewById(R.id.rescheduleButton)
            rebookButton = v.findViewById(R.id.rebookButton)

            rescheduleButton.setOnClickListener { view -> mItemClickListener?.onRescheduleClick(view, adapterPosition) }
            cancelTripButton.setOnClickListener { view -> mItemClickListener?.onCancelClick(view, adapterPosition) }
            viewTripLayout.setOnClickListener(this)
            // Passes the row's root view, not the button that was tapped, to onRebookClick.
            rebookButton.setOnClickListener { mItemClickListener?.onRebookClick(v, adapterPosition) }
            // Tapping anywhere in the driver mobile area counts as a call request.
            driverMobile_layout.setOnClickListener { view -> mItemClickListener?.onCallButtonClick(view, adapterPosition) }

        }

        /**
         * Handles taps on viewTripLayout, which was registered with this holder as its listener.
         */
        override fun onClick(v: View) {
            mItemClickListener?.onItemClick(v, adapterPosition)
        }
    }

    /**
     * Holds only the spinner that fills the row for a null placeholder entry.
     */
    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val loadMoreProgressBar: ProgressBar = v.findViewById(R.id.progressBar1)

    }

    companion object {
        private val TAG = "MyTripsUpcomingTabAdapterItem"
    }
}
