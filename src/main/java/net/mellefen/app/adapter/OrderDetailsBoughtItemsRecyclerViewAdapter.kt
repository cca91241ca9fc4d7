/*
 * Binds the lines of one order into read-only product rows, with an optional star rating and a
 * write or edit review action. onCreateViewHolder stores the parent's context in the context
 * field, which onBindViewHolder then uses for strings and image URLs, so binding depends on a
 * holder having been created first. Rating changes are written back into the item's rating object
 * and reported through RatingListener, which also receives review requests.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import net.mellefen.app.R
import net.mellefen.app.dto.OrderlinesItem
import net.mellefen.app.util.Utility

class OrderDetailsBoughtItemsRecyclerViewAdapter(
    val list: List<OrderlinesItem>?,
    val listener: RatingListener
) : RecyclerView.Adapter<OrderDetailsBoughtItemsRecyclerViewAdapter.MyViewHolder>() {

    /**
     * Set in onCreateViewHolder and null until the first holder is created.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cart, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // getItemCount reports 0 for a null list, so rows are only bound when the list is present.
        val item: OrderlinesItem = list!!.get(position)

        // Uses the first image URL, or an empty string when the list is null or empty.
        val img = Utility.getAbsoluteUrl(context!!, item.imageUrl?.firstOrNull() ?: "")
        Picasso.get().load(img).into(holder.imageView)

        holder.name.text = item.title
        holder.sellingPrice.text = context?.getString(R.string.Rs) + item.price
        holder.quantityBought.text = context!!.getString(R.string.label_qty) + " " + item.itemQuantity
        holder.uom.text = "(" + item.packOf + " " + item.uom + ")"

        if (item.isRatingRequired) {
            holder.rating.visibility = View.VISIBLE
            // The old listener is removed before the stored rating is set, so that update isn't
            // reported against an item this recycled holder showed before.
            holder.rating.setOnRatingChangeListener(null)
            // Reset to the write label so a recycled holder doesn't keep the edit label from
            // another item.
            holder.writeReview.text = context!!.getString(R.string.label_write_review)
            holder.rating.rating = item.rating?.rating?.toFloat() ?: 0f
            holder.rating.setOnRatingChangeListener { ratingBar, rating ->

                item.rating?.rating = rating.toInt()

                if (rating > 0f) {
                    holder.writeReview.visibility = View.VISIBLE
                    holder.writeReview.setOnClickListener { listener.writeReview(item) }
                    if (!item.rating?.body.isNullOrBlank()) {
                        holder.writeReview.text = context!!.getString(R.string.label_edit_review)
                    }
                }

                // A non-blank review body keeps the review action visible even when the rating
                // drops to 0; a click listener is only added if none is set yet.
                item.rating?.body?.let {
                    if (item.rating != null && it.isNotBlank()) {
                        holder.writeReview.visibility = View.VISIBLE
                        if (!holder.writeReview.hasOnClickListeners()) {
                            holder.writeReview.setOnClickListener { listener.writeReview(item) }
                        }
                    }
                }

                listener.onRatingChange(item, rating.toInt())

            }
            // Elvis binds tighter than >, so a missing rating counts as 0 and hides the review
            // action.
            if (item.rating?.rating ?: 0 > 0) {
                holder.writeReview.visibility = View.VISIBLE
                holder.writeReview.setOnClickListener { listener.writeReview(item) }
                if (!item.rating?.body.isNullOrBlank()) {
                    holder.writeReview.text = context!!.getString(R.string.label_edit_review)
                }
            } else {
                holder.writeReview.visibility = View.GONE
                holder.writeReview.setOnClickListener(null)
            }
        } else {
            holder.rating.visibility = View.GONE
            holder.writeReview.visibility = View.GONE
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val sellingPrice: TextView = view.findViewById(R.id.tv_selling_price)
        val uom: TextView = view.findViewById(R.id.tv_uom)
        val description: TextView = view.findViewById(R.id.tv_desc)
        val imageView: ImageView = view.findViewById(R.id.iv_product)
        private val quantity: LinearLayout = view.findViewById(R.id.ll_quantity)
        val quantityBought: TextView = view.findViewById(R.id.tv_quantity_bought)
        val add: TextView = view.findViewById(R.id.tv_quantity_add)
        val remove: TextView = view.findViewById(R.id.tv_remove)
        val rating: MaterialRatingBar = view.findViewById(R.id.rating)
        val writeReview: TextView = view.findViewById(R.id.tv_write_review)

        /**
         * Hides the quantity editing and remove controls of the row layout and shows the bought
         * quantity instead.
         */
        init {
            remove.visibility = View.GONE
            quantity.visibility = View.GONE
            quantityBought.visibility = View.VISIBLE
        }
    }

    /**
     * onRatingChange gets the star value truncated to Int, e.g. 3.5 stars arrives as 3.
     */
    interface RatingListener {
        fun onRatingChange(item: OrderlinesItem?, rating: Int)
        fun writeReview(item: OrderlinesItem)
    }
}
