/*
 * Shows each breakup entry as a row with a name and a price. onCreateViewHolder inflates the row
 * and keeps the parent's context, which onBindViewHolder then uses to put the currency string in
 * front of the entry's value.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.mellefen.app.R
import net.mellefen.app.dto.BreakupItem

/**
 * Displays price breakdown.
 */
class PriceBreakupAdapter(val list: List<BreakupItem>?) : RecyclerView.Adapter<PriceBreakupAdapter.MyViewHolder>() {

    /**
     * Set on every onCreateViewHolder call and read during binding to build the price text.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context

        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_price, parent, false)

        return MyViewHolder(itemView)
    }


    /**
     * A null list counts as zero rows, so onBindViewHolder is never reached for it.
     */
    override fun getItemCount() = list?.size ?: 0

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.text = list!![position].key
        holder.price.text = context?.getString(R.string.Rs) + list[position].value
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val price: TextView = itemView.findViewById(R.id.tv_price)
    }

}
