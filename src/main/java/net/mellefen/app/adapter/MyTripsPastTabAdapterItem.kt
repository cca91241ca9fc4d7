/*
 * Backs a RecyclerView of past trips with endless scrolling: non-null list entries are drawn as
 * trip rows and null entries as a loading spinner row. setRecyclerView installs a scroll listener
 * that asks the OnLoadMoreListener for more data near the end of the list. It then blocks further
 * requests until setMoreLoading(false) is called. setLinearLayoutManager must be called before any
 * scroll, because the listener dereferences that manager with !!. Data is replaced with addAll,
 * appended with addItemMore, and the spinner row is added and removed with setProgressMore; row
 * buttons report clicks with the adapter position to the OnItemClickListener.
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
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import net.mellefen.app.R
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Utility

class MyTripsPastTabAdapterItem(context: Activity, private val onLoadMoreListener:
    OnLoadMoreListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The two view types returned by getItemViewType: 1 for a trip row, and VIEW_PROG (0) for the
     * spinner row; they must stay different.
     */
    private val VIEW_ITEM = 1
    /**
     * Extra margin, in items, added to the first visible position when deciding whether the end of
     * the list is near.
     */
    private val visibleThreshold = 1

    /**
     * Elements are nullable so that a null entry can stand for the loading row.
     */
    private val myTripsModelList = ArrayList<MyTripsModel?>()
    private val context: Context
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var totalItemCount: Int = 0
    private var visibleItemCount: Int = 0
    /**
     * Set once a load is requested so that later scroll events do not request it again; only
     * setMoreLoading clears it.
     */
    private var isMoreLoading = false
    private var VIEW_PROG = 0
    private var firstVisibleItem: Int = 0

    /**
     * Must run before the first scroll event, or the listener's !! on this manager throws.
     */
    fun setLinearLayoutManager(linearLayoutManager: LinearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager
    }

    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Each callback gets a view and the holder's adapterPosition, which RecyclerView reports as
     * NO_POSITION (-1) while a row is being removed.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onRebookClick(view: View, position: Int)
        fun onPayButtonClick(view: View, position: Int)
        fun onInvoiceClick(view: View, position: Int)
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    init {
        this.context = context
    }

    /**
     * onScrolled fires on every scroll step. Example: 20 items, 5 attached children and first
     * visible position 14 give 20 - 5 = 15 <= 14 + 1, so a load is requested.
     */
    fun setRecyclerView(mView: RecyclerView) {
        mView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = recyclerView.childCount
                totalItemCount = mLinearLayoutManager!!.itemCount
                firstVisibleItem = (mLinearLayoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (!isMoreLoading
                    && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)
                ) {
                    // The listener is called before the flag is set, so a listener that calls
                    // setMoreLoading(false) inside onLoadMore is overridden right after.
                    onLoadMoreListener?.onLoadMore()
                    isMoreLoading = true
                }
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry, added by setProgressMore, selects the spinner layout.
        return if (myTripsModelList[position] != null) VIEW_ITEM else VIEW_PROG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        // Any type other than VIEW_ITEM gets the progress layout.
        if (viewType == VIEW_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.my_trips_past_tab_list_row,
                parent,
                false
            )
            vh = MyTripsPastViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.progressbar_item,
                parent,
                false
            )
            vh = ProgressViewHolder(view)
        }

        return vh
    }


    /**
     * Replaces every entry, including any pending spinner row, and rebinds the whole list.
     */
    fun addAll(lst: ArrayList<MyTripsModel>) {
        myTripsModelList.clear()
        myTripsModelList.addAll(lst)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current entries and reports the whole range from 0 as changed, not as
     * inserted.
     */
    fun addItemMore(lst: ArrayList<MyTripsModel>) {
        myTripsModelList.addAll(lst)
        notifyItemRangeChanged(0, myTripsModelList.size)
    }

    /**
     * pos must be a valid index, or ArrayList.set throws IndexOutOfBoundsException.
     */
    fun setUpdatedModel(pos: Int, updatedModel: MyTripsModel) {
        myTripsModelList[pos] = updatedModel
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyTripsPastViewHolder) {
            // Only trip holders reach this branch, and they are only created for non-null entries,
            // so !! holds here.
            val model: MyTripsModel = myTripsModelList[position]!!
            holder.dateTextView.text =
                DateFormaterUtil.getDisplayDateFormatFromString(model.iso_date, "MMM d, yyyy")
            holder.tripIdTextView.text = context.getString(R.string.trip_id) + " : " +model.order_id
            val fromToTextField = (model.header_from + " "
                    + context.getString(R.string.to_common) + " " + model.header_to) + ", " + model.city
            holder.fromToTextView.text = fromToTextField
            // Both pickup and dropoff must be non-null, or !! throws while binding.
            holder.timeTextView.text = model.pickup!!.time + " " + context.getString(R.string.to_common) + " " + model.dropoff!!.time

            // With 3 stops this shows the via text, then 3, then the stops text; with none the
            // label is removed from the layout.
            if (model.stops.size > 0) {
                holder.stopsInfoTextView.visibility = View.VISIBLE
                val viaTextField = "${context.getString(R.string.via)} ${model.stops.size} ${context.getString(
                    R.string.stops)}"
                holder.stopsInfoTextView.text = viaTextField
            } else {
                holder.stopsInfoTextView.visibility = View.GONE
            }

            val distanceTextField = "${Utility.round(model.finished_distance, 1)} ${context.getString(R.string.kms_in)} ${model.total_duration}"
            holder.distanceTextView.text = distanceTextField

            // Three cases: unpaid with some online payment shows the balance box and button,
            // unpaid with none shows the pay button, and any other status shows the paid info. The
            // status match ignores case. Each branch sets all four visibilities because recycled
            // holders keep the state of the trip they last showed.
            if (model.payment_status!!.equals(MellefenConst.UNPAID,true)) {
                if (model.amount_paid_online > 0){
                    holder.balancetripCostTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FFFC3446))
                    holder.balancetripCostTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFE6EE))
                    holder.payInfoTextView.visibility = View.GONE
                    holder.makePayButton.visibility = View.GONE
                    holder.balancePayLayout.visibility = View.VISIBLE
                    holder.balancemakePayButton.visibility = View.VISIBLE
                }else {
                    holder.tripCostTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FFFC3446))
                    holder.tripCostTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFE6EE))
                    holder.payInfoTextView.visibility = View.GONE
                    holder.makePayButton.visibility = View.VISIBLE
                    holder.balancePayLayout.visibility = View.GONE
                    holder.balancemakePayButton.visibility = View.GONE
                }
            } else {
                holder.tripCostTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FF4E5454))
                holder.tripCostTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFDFE6E8))
                holder.payInfoTextView.visibility = View.VISIBLE
                holder.makePayButton.visibility = View.GONE
                holder.balancePayLayout.visibility = View.GONE
                holder.balancemakePayButton.visibility = View.GONE
            }

            // Rebook is disabled, not hidden, when the trip does not allow it.
            holder.rebookButton.isEnabled = model.show_rebook

            // Both amounts are written whatever the payment case, so the hidden view still holds
            // current text.
            val balanceamt =
                context.getString(R.string.Rs) +
                        Utility.getDoubleWithTwoDigitDecimal(model.balance_payable)
            holder.balancetripCostTextView.text = balanceamt
            val tripCostField =
                context.getString(R.string.Rs) +
                        Utility.getDoubleWithTwoDigitDecimal(model.price)
            holder.tripCostTextView.text = tripCostField

            val resName = model.vehicle_app_icon_name
            // getIdentifier returns 0 when the package has no mipmap with that name.
            var resID = context.resources.getIdentifier(resName, "mipmap", context.packageName)
            if (resID != 0) {
                holder.vehicleIcon.setImageResource(resID)
            } else {
                // The fallback needs truck_url_detail to be non-null; Picasso shows the
                // placeholder until the image loads.
                val imageUrl = Utility.getAbsoluteUrl(context, model.truck_url_detail!!)
                Picasso.get().load(imageUrl).placeholder(R.mipmap.vehicle_placeholder)
                    .into(holder.vehicleIcon)
            }


        } else {
            (holder as ProgressViewHolder).loadMoreProgressBar.isIndeterminate = true
        }
    }

    /**
     * The caller must pass false once a load finishes, or scrolling never requests more data.
     */
    fun setMoreLoading(isMoreLoading: Boolean) {
        this.isMoreLoading = isMoreLoading
    }

    override fun getItemCount(): Int {
        return myTripsModelList.size
    }

    /**
     * The insert is posted through a Handler on the calling thread's looper instead of being done
     * at once. RecyclerView rejects adapter changes made inside a scroll callback, such as
     * onLoadMore.
     */
    fun setProgressMore(isProgress: Boolean) {
        if (isProgress) {
            // a null entry is shown as the loading row
            Handler().post(Runnable {
                myTripsModelList.add(null)
                // After the add, the new null entry sits at index size - 1.
                notifyItemInserted(myTripsModelList.size - 1)
            })
        } else {
            // Removes the last entry on the assumption that it is the spinner row; on an empty
            // list this throws.
            myTripsModelList.removeAt(myTripsModelList.size - 1)
            // After the removal, size equals the index the removed row had.
            notifyItemRemoved(myTripsModelList.size)
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * Declared inner so its click handlers can read the adapter's mItemClickListener.
     */
    private inner class MyTripsPastViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        val dateTextView: TextView
        val tripIdTextView: TextView
        val fromToTextView: TextView
        val stopsInfoTextView: TextView
        val distanceTextView: TextView
        val tripCostTextView: TextView
        val payInfoTextView: TextView
        val timeTextView: TextView
        val vehicleIcon: ImageView
        val makePayButton: Button
        val balancePayLayout: RelativeLayout
        val balancemakePayButton: Button
        val balancetripCostTextView: TextView
        val printInvoiceButton: Button

        private val viewTripLayout: RelativeLayout
        val rebookButton: Button

        init {
            dateTextView = v.findViewById(R.id.dateTextView) as TextView
            tripIdTextView = v.findViewById(R.id.tripIdTextView) as TextView
            fromToTextView = v.findViewById(R.id.fromToTextView) as TextView
            stopsInfoTextView = v.findViewById(R.id.stopsInfoTextView) as TextView
            distanceTextView = v.findViewById(R.id.distanceTextView) as TextView
            tripCostTextView = v.findViewById(R.id.tripCostTextView) as TextView
            payInfoTextView = v.findViewById(R.id.payInfoTextView) as TextView
            timeTextView = v.findViewById(R.id.timeTextView) as TextView
            vehicleIcon = v.findViewById(R.id.vehicleIcon) as ImageView
            makePayButton = v.findViewById(R.id.makePayButton) as Button
            balancePayLayout = v.findViewById(R.id.balancePayLayout) as RelativeLayout
            balancemakePayButton = v.findViewById(R.id.balancemakePayButton) as Button
            balancetripCostTextView = v.findViewById(R.id.balancetripCostTextView) as TextView
            printInvoiceButton = v.findViewById(R.id.printInvoiceButton) as Button
            makePayButton.setOnClickListener {
                if (mItemClickListener != null){
                    // Passes the whole row view v, not the button, together with the row position.
                    mItemClickListener!!.onPayButtonClick(v,adapterPosition)
                }
            }
            // The balance button reports through the same pay callback as the main pay button, so
            // the listener cannot tell them apart.
            balancemakePayButton.setOnClickListener {
                if (mItemClickListener != null){
                    mItemClickListener!!.onPayButtonClick(v,adapterPosition)
                }
            }
            printInvoiceButton.setOnClickListener {
                if (mItemClickListener != null){
                    mItemClickListener!!.onInvoiceClick(v,adapterPosition)
                }
            }

            rebookButton = v.findViewById(R.id.rebookButton) as Button
            rebookButton.setOnClickListener { it ->
                if (mItemClickListener != null) {
                    // Unlike the pay and invoice handlers, this passes the clicked button itself.
                    mItemClickListener!!.onRebookClick(it, adapterPosition)
                }
            }

            viewTripLayout = v.findViewById(R.id.viewTripLayout) as RelativeLayout
            // The trip detail area is the only part of the row wired to onItemClick.
            viewTripLayout.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(v, adapterPosition)
            }
        }
    }


    /**
     * Holds the spinner shown for null entries; onBindViewHolder sets it to indeterminate.
     */
    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val loadMoreProgressBar: ProgressBar

        init {
            loadMoreProgressBar = v.findViewById<View>(R.id.progressBar1) as ProgressBar
        }
    }

    companion object {

        private val TAG = "MyTripsPastTabAdapterItem"
    }
}
