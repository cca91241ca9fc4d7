/*
 * Lists store items with each row's title and its line total, which is quantity times unit price,
 * prefixed by a currency string from resources. The Context is captured when the first row is
 * created and is then used by onBindViewHolder to read that string.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.mellefen.app.R
import net.mellefen.app.dto.StoreFrontItemDTO

class ItemPriceAdapter(val list: List<StoreFrontItemDTO>):RecyclerView.Adapter<ItemPriceAdapter.MyViewHolder>() {

     /**
      * Stays null until the first onCreateViewHolder, which sets it from the parent view.
      */
     var context:Context?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
       context=parent.context
        val mInflater= LayoutInflater.from(parent.context)
        val view= mInflater.inflate(R.layout.layout_item_price,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.text=list[position].title
        // The quantity is converted to Double before multiplying. For example, a quantity of 3 at
        // price 2.5 shows the prefix followed by 7.5.
        val itemQuantity = list[position].item_quantity.toDouble()
        val itemPrice = list[position].price
        val finalAmount = itemQuantity.times(itemPrice)
        holder.price.text = "${context?.getString(R.string.Rs)}$finalAmount"
    }


    class MyViewHolder(view: View):RecyclerView.ViewHolder(view){
        val name:TextView=view.findViewById(R.id.tv_name)
        val price:TextView=view.findViewById(R.id.tv_price)
    }
}
