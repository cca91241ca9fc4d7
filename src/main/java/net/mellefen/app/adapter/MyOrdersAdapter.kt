/*
 * Shows a paged list of orders in a RecyclerView, with a trailing loading row while the next page
 * is fetched. A scroll listener calls onLoadMore when the list nears its end, then sets
 * isMoreLoading so no further requests fire until setMoreLoading(false) is called. The list holds
 * nullable entries, where null marks the loading row that setProgressMore adds and removes.
 * setLinearLayoutManager must be called before scrolling starts, because onScrolled reads the
 * manager with !!. Clicks on a row or its pay button go to the OnItemClickListener with the row's
 * position.
 */
package net.mellefen.app.adapter

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import net.mellefen.app.R
import net.mellefen.app.dto.MyOrderDTO
import net.mellefen.app.util.Utility

class MyOrdersAdapter(context: Activity, private val onLoadMoreListener: OnLoadMoreListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 0 is the type for null entries (the loading row) and 1 for orders; getItemViewType picks
     * between them.
     */
    private var VIEW_PROG = 0
    private val VIEW_ITEM = 1
    private val myOrdersModelList: ArrayList<MyOrderDTO?> = ArrayList<MyOrderDTO?>()
    /**
     * A new page is requested once the first visible row is within this many rows of the last
     * screenful.
     */
    private val visibleThreshold = 1
    private var isMoreLoading = false
    private var totalItemCount = 0
    private var visibleItemCount = 0
    private var firstVisibleItem = 0
    private var mItemClickListener: OnItemClickListener? = null
    private val context: Context
    private var mLinearLayoutManager: LinearLayoutManager? = null
    fun setLinearLayoutManager(linearLayoutManager: LinearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager
    }

    fun setRecyclerView(mView: RecyclerView) {
        // Requests the next page once the list is scrolled near its end
        mView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = recyclerView.childCount
                totalItemCount = mLinearLayoutManager!!.itemCount
                firstVisibleItem = mLinearLayoutManager!!.findFirstVisibleItemPosition()
                if (!isMoreLoading) {
                    // Example: 20 items with 5 on screen and the first visible at 14 gives 15 <=
                    // 15, so a load starts; with the first visible at 13 it gives 15 <= 14, so
                    // nothing happens.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore()
                        }
                        // The flag is set even when no listener exists, which blocks later
                        // triggers until setMoreLoading(false).
                        isMoreLoading = true
                    }
                }
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        return if (myOrdersModelList.get(position) != null) VIEW_ITEM else VIEW_PROG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var vh: RecyclerView.ViewHolder? = null
        if (viewType == VIEW_ITEM) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_store_front_myorder, parent, false)
            vh = MyOrdersViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.progressbar_item, parent, false)
            vh = ProgressViewHolder(v)
        }
        return vh
    }

    /**
     * Replaces every entry, including any loading row, and redraws the whole list.
     */
    fun addAll(lst: ArrayList<MyOrderDTO>) {
        myOrdersModelList.clear()
        myOrdersModelList.addAll(lst)
        notifyDataSetChanged()
    }

    /**
     * Appends after the last entry, so a loading row still in the list would end up above the new
     * orders; remove it with setProgressMore(false) first.
     */
    fun addItemMore(lst: ArrayList<MyOrderDTO>) {
        myOrdersModelList.addAll(lst)
        notifyItemRangeChanged(0, myOrdersModelList.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyOrdersViewHolder) {
            val dto = myOrdersModelList.get(position)
            // The entry is non-null here because order holders are only created for non-null
            // entries. Only the first image is loaded, so an empty images list or a first element
            // that is not a String throws.
            Picasso.get().load(Utility.getAbsoluteUrl(context, dto!!.images.get(0) as String)).into(holder.imageView)
            holder.number.setText(dto.number)
            // The amount is shown with the R.string.Rs text as its prefix.
            holder.amount.setText(context.getString(R.string.Rs) + dto.total_payable)
            holder.paymentMode.setText(dto.payment_status_desc)
            holder.desc.setText(dto.desc)
            if (dto.is_payment_required) {
                holder.payButton.setVisibility(View.VISIBLE)
            } else {
                holder.payButton.setVisibility(View.GONE)
            }
        } else {
            (holder as ProgressViewHolder).loadMoreProgressBar.isIndeterminate = true
        }
    }

    fun setMoreLoading(isMoreLoading: Boolean) {
        this.isMoreLoading = isMoreLoading
    }

    override fun getItemCount(): Int {
        return myOrdersModelList.size
    }

    fun setProgressMore(isProgress: Boolean) {
        if (isProgress) {
            // A null entry is shown as the loading row
            Handler().post(Runnable {
                myOrdersModelList.add(null)
                notifyItemInserted(myOrdersModelList.size - 1)
            })
        } else {
            // Removal is immediate while insertion is posted, so this must run after the posted
            // add has happened; otherwise it removes the last order instead of the loading row. On
            // an empty list removeAt throws.
            myOrdersModelList.removeAt(myOrdersModelList.size - 1)
            // After removal, the size equals the index the loading row had.
            notifyItemRemoved(myOrdersModelList.size)
        }
    }

    private inner class MyOrdersViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val container: CardView
        val number: TextView
        val paymentMode: TextView
        val desc: TextView
        val amount: TextView
        val imageView: ImageView
        val payButton: TextView

        init {
            container = v.findViewById(R.id.cv_container)
            number = v.findViewById(R.id.tv_number)
            paymentMode = v.findViewById(R.id.tv_payment_mode_desc)
            desc = v.findViewById(R.id.tv_desc)
            amount = v.findViewById(R.id.tv_amount)
            imageView = v.findViewById(R.id.iv_image)
            payButton = v.findViewById(R.id.tv_payment)
            payButton.setOnClickListener(View.OnClickListener {
                if (mItemClickListener != null) {
                    // The position is read at click time, so it reflects where the row currently
                    // is in the adapter.
                    mItemClickListener!!.makePayment(v, getAdapterPosition())
                }
            })
            container.setOnClickListener(View.OnClickListener {
                if (mItemClickListener != null) {
                    mItemClickListener!!.showOrderDetails(getAdapterPosition())
                }
            })
        }
    }

    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val loadMoreProgressBar: ProgressBar

        init {
            loadMoreProgressBar = v.findViewById(R.id.progressBar1)
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun showOrderDetails(position: Int)

        fun makePayment(view: View, position: Int)
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    companion object {
        private const val TAG = "MyOrdersAdapterItem"
    }

    init {
        // The activity is kept to read string resources and to resolve image URLs in
        // onBindViewHolder.
        this.context = context
    }
}
