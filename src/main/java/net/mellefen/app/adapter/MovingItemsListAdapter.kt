/*
 * Lists moving-item categories in an ArrayAdapter, highlighting each row whose id appears in the
 * items list of selected ids. Every getView call inflates a new row, fills in the category text
 * and stores the row's position as the card's tag. A selection callback can be registered through
 * setInterface.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import net.mellefen.app.R
import net.mellefen.app.dto.ItemsDTO

class MovingItemsListAdapter(
    context: Context,
    private val resourceId:Int,
    private val ItemsList:ArrayList<ItemsDTO>,
    private var items:ArrayList<Int>
):ArrayAdapter<ItemsDTO>(context,resourceId,ItemsList) {

    private var itemSelected: Itemselected?=null
    /**
     * Holds the card from the most recent getView call and is overwritten on every call.
     */
    private var item_card_view:  CardView?=null
    private var item_text_view: TextView?=null

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        // A new row is inflated on each call. Rows that are not selected keep the layout's default
        // card colour.
        var layout =
            LayoutInflater.from(parent.context).inflate(resourceId, null, true)
            Log.d(TAG, "getView:selected ")

            item_text_view=layout.findViewById(R.id.item_text_view)
            item_card_view=layout.findViewById(R.id.item_card_view)

        item_text_view!!.text=ItemsList[position].category
        // The card's tag stores the row index so code holding the card can map it back to
        // ItemsList.
        item_card_view!!.tag=position
        Log.d(TAG, "getView:items ${items.size}")
        // With items [4, 7], only the entry whose id is 7 or 4 gets the highlight colour.
        if(items.contains(ItemsList[position].id)){
            Log.d(TAG, "getView:itemsinside ")
            item_card_view!!.setCardBackgroundColor(ContextCompat.getColor(context,R.color.color_FFC5F4FF))
        }

        return layout
    }


fun setInterface(itemSelected:Itemselected){
    this.itemSelected=itemSelected

}

    interface Itemselected{
        fun reloadView(items:ArrayList<Int>)

    }
    companion object{
        private const val TAG = "DriverFilterAdapter"
    }
}
