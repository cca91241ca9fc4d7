/*
 * Shows store-front items as cart rows, each with an image, a title, a description, a price, a
 * pack size and a discount line worked out from mrp_price and price. The plus and minus buttons
 * change each DTO's item_quantity in place, staying between 1 and max_qty. They also recompute
 * total_item_price as quantity times price and refresh the row's quantity text, then call the
 * listener's quantityUpdated. A remove button, shown only when canRemoveItems is true, passes the
 * row's DTO to the listener's remove. The context is captured in onCreateViewHolder, and
 * onBindViewHolder dereferences it with !!, so creation must happen before binding.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import net.mellefen.app.R
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.util.Utility

class StoreFrontItemRecyclerViewAdapter(val list: List<StoreFrontItemDTO>,
                                        val canRemoveItems: Boolean = true,
                                        val listener: RecyclerViewClickListener?): RecyclerView.Adapter<StoreFrontItemRecyclerViewAdapter.MyViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder and read by every bind for strings and for
     * Picasso's URL resolution.
     */
    var context: Context? = null

    /**
     * view holder class
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val sellingPrice: TextView = view.findViewById(R.id.tv_selling_price)
        val mrp: TextView = view.findViewById(R.id.tv_mrp)
        val uom: TextView = view.findViewById(R.id.tv_uom)
        val description: TextView = view.findViewById(R.id.tv_desc)
        val discount: TextView = view.findViewById(R.id.tv_discount)
        val imageView: ImageView = view.findViewById(R.id.iv_product)
        val quantity: TextView = view.findViewById(R.id.tv_quantity)
        val add: TextView = view.findViewById(R.id.tv_quantity_add)
        val subtract: TextView = view.findViewById(R.id.tv_quantity_subtract)
        val remove: TextView = view.findViewById(R.id.tv_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cart, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Each item needs at least one entry in image_url, because only the first one is loaded.
        val storeFrontItemDTO = list[position]
        Picasso.get().load(Utility.getAbsoluteUrl(context!!, storeFrontItemDTO.image_url[0]))
            .into(holder.imageView)
        holder.name.text = storeFrontItemDTO.title
        holder.description.text = storeFrontItemDTO.desc
        holder.sellingPrice.text = context?.getString(R.string.Rs) + storeFrontItemDTO.price
        holder.quantity.text = storeFrontItemDTO.item_quantity.toString()

        val difference = storeFrontItemDTO.mrp_price - storeFrontItemDTO.price
        // For example, mrp_price 200.0 and price 150.0 give a difference of 50.0 and a percentage
        // of 25.0.
        val discountPercentage = (difference / storeFrontItemDTO.mrp_price) * 100

        // There are three cases. A discount of one whole percent or more shows the struck-through
        // MRP and the percentage with its suffix. A smaller positive one, such as 1000.0 against
        // 995.0 (0.5, which truncates to 0), shows the amount saved followed by " off". No saving
        // clears both texts.
        if (difference > 0) {
            if (discountPercentage.toInt() >= 1) {
                holder.mrp.text = context?.getString(R.string.Rs) + storeFrontItemDTO.mrp_price
                // The flag is OR-ed into the existing paint flags, so the no-discount branch has
                // to mask it out again on recycled rows.
                holder.mrp.paintFlags = holder.mrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.discount.text =
                    discountPercentage.toInt().toString() + context?.getString(R.string.discount_suffix)
            } else {
                holder.mrp.text = context?.getString(R.string.Rs) + storeFrontItemDTO.mrp_price
                holder.mrp.paintFlags = holder.mrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.discount.text =
                    context?.getString(R.string.Rs) +
                        Utility.getDoubleWithTwoDigitDecimal(difference) + " off"
            }
        } else {
            holder.mrp.text = ""
            // Clears only the strike-through bit, so a recycled row that last showed a discount
            // doesn't keep the line through an empty or new MRP.
            holder.mrp.paintFlags = holder.mrp.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.discount.text = ""
        }
        holder.uom.text = "(${storeFrontItemDTO.pack_of} ${storeFrontItemDTO.uom})"

        if (canRemoveItems) {
            holder.remove.visibility = View.VISIBLE
            // Every click handler is replaced on each bind, so a recycled holder always acts on
            // the DTO it currently shows.
            holder.remove.setOnClickListener {
                listener?.remove(storeFrontItemDTO)
            }
        } else {
            holder.remove.visibility = View.GONE
        }

        holder.add.setOnClickListener {
            // This only adds while below max_qty. The DTO is mutated directly, so the caller's
            // list sees the change; for example, quantity 2 at price 50 becomes 3 with a total of
            // 150.
            if (storeFrontItemDTO.item_quantity < storeFrontItemDTO.max_qty) {
                storeFrontItemDTO.item_quantity = storeFrontItemDTO.item_quantity + 1
                holder.quantity.text = storeFrontItemDTO.item_quantity.toString()

                storeFrontItemDTO.total_item_price =
                        with(storeFrontItemDTO) { item_quantity.times(price) }
                listener?.quantityUpdated()
            }
        }

        holder.subtract.setOnClickListener {
            // The minus button stops at 1, so removing the item is left to the remove button.
            if (storeFrontItemDTO.item_quantity > 1) {
                storeFrontItemDTO.item_quantity = storeFrontItemDTO.item_quantity - 1
                holder.quantity.text = storeFrontItemDTO.item_quantity.toString()

                storeFrontItemDTO.total_item_price =
                        with(storeFrontItemDTO) { item_quantity.times(price) }
                listener?.quantityUpdated()
            }
        }
    }

    /**
     * Implemented by the host to react to a row's removal or to any quantity change, for example
     * to refresh totals.
     */
    interface RecyclerViewClickListener {
        fun remove(storeFrontItemDTO: StoreFrontItemDTO)
        fun quantityUpdated()
    }
}
