/*
 * Renders product cards with a title, image, description, selling price, pack size and discount
 * label, and reports card taps by position to the given listener. onCreateViewHolder stores the
 * parent's context. onBindViewHolder then uses that context to resolve the image URL and the
 * currency strings, so binding depends on a holder having been created first. A discount appears
 * as a percentage, or as an amount when it is under one percent.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import net.mellefen.app.R
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.util.Utility

class StoreFrontAdapter(
    val list: List<StoreFrontItemDTO>,
    val listener: RecyclerViewClickListener
) : RecyclerView.Adapter<StoreFrontAdapter.MyViewHolder>() {

    var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val item =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_flash_sale, parent, false)
        return MyViewHolder(item)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        // The lambda captures the position at bind time, so the listener receives that value even
        // if the item moves later without a rebind.
        holder.container.setOnClickListener {
            listener.onClick(position)
        }
        holder.title.text = item.title
        // Requires at least one entry in image_url, and only the first entry is loaded.
        val url = Utility.getAbsoluteUrl(context!!, item.image_url[0])
        Picasso.get().load(url).into(holder.imageView)
        holder.description.text = item.desc
        holder.sellingPrice.text = context?.getString(R.string.Rs) + item.price
        // For pack_of 2 and uom "kg", this shows "(2 kg)".
        holder.uom.text = "(" + item.pack_of + " " + item.uom + ")"
        val off = item.mrp_price - item.price
        // Example: an mrp of 200 and a price of 150 give off 50 and 25 percent. An mrp of 1000 and
        // a price of 995 give off 5 and 0.5 percent, which toInt truncates to 0, so the amount
        // branch runs.
        val percentDiscount = ((off / item.mrp_price) * 100).toInt()
        if (off > 0) {
            if (percentDiscount >= 1) {
                holder.costPrice.text = context?.getString(R.string.Rs) + item.mrp_price
                holder.costPrice.paintFlags =
                    holder.costPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.discount.text = "" + percentDiscount + context?.getString(R.string.discount_suffix)
            } else {
                holder.costPrice.text = context?.getString(R.string.Rs) + item.mrp_price
                holder.costPrice.paintFlags =
                    holder.costPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.discount.text = context?.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(off)+" off"
            }
        } else {
            // Holders are recycled, so the text is cleared and the strike-through flag is masked
            // off. Otherwise a card last bound to a discounted item would keep its old crossed-out
            // price.
            holder.costPrice.text = ""
            holder.costPrice.paintFlags =
                holder.costPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.discount.text = ""
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val container: CardView = view.findViewById(R.id.cv_container)
        val title: TextView = view.findViewById(R.id.tv_title)
        val description: TextView = view.findViewById(R.id.tv_desc)
        val sellingPrice: TextView = view.findViewById(R.id.tv_selling_price)
        val costPrice: TextView = view.findViewById(R.id.tv_cost_price)
        val discount: TextView = view.findViewById(R.id.tv_discount)
        val uom: TextView = view.findViewById(R.id.tv_uom)
        val imageView: ImageView = view.findViewById(R.id.iv_image)
    }

    interface RecyclerViewClickListener {
        fun onClick(position: Int)
    }
}
