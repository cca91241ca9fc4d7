/*
 * Shows cancellation reasons as list rows, one TextView per reason filled from its value field,
 * using an inflater created once from the given context.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import java.util.ArrayList

import net.mellefen.app.R
import net.mellefen.app.dto.CancellationReasonDTO

class CancelReasonAdapter(
    context: Context,
    private var cancellationReasonDTOList: ArrayList<CancellationReasonDTO>
) : BaseAdapter() {
    private val inflter: LayoutInflater = LayoutInflater.from(context)

    /**
     * The row count follows the list's current size, so changes to the list appear after
     * notifyDataSetChanged.
     */
    override fun getCount(): Int {
        return cancellationReasonDTOList.size
    }

    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return cancellationReasonDTOList.size.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var v = view
        // Recycled rows are reused with only their text reset, and new rows are inflated against
        // the parent without being attached to it.
        if (v == null) {
            v = inflter.inflate(R.layout.cancel_reason_list_item, viewGroup, false)
        }
        val itemTv: TextView = v!!.findViewById(R.id.itemTv)
        itemTv.text = cancellationReasonDTOList[i].value
        return v
    }

}
