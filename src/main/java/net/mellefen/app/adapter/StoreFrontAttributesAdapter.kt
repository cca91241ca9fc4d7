/*
 * Lists key/value pairs, one row per list entry, putting each key and value into two text views of
 * an inflated row layout.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.mellefen.app.R
import net.mellefen.app.dto.KeyValue

class StoreFrontAttributesAdapter(
    val list: List<KeyValue>
) : RecyclerView.Adapter<StoreFrontAttributesAdapter.MyViewHolder>() {

    var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Stores the parent's context when a row is created, so the context is null until the
        // first holder exists.
        context = parent.context
        val item =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_store_front_attributes, parent, false)
        return MyViewHolder(item)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Both views are overwritten on every bind, so a recycled row never shows the previous pair's
     * text.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.key.text = list[position].key
        holder.value.text = list[position].value
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = view.findViewById(R.id.tv_key)
        val value: TextView = view.findViewById(R.id.tv_value)
    }

    interface RecyclerViewClickListener {
        fun onClick(position: Int)
    }
}
