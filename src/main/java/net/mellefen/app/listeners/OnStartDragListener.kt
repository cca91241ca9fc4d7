package net.mellefen.app.listeners

import androidx.recyclerview.widget.RecyclerView

/**
 * Implemented by whoever owns the drag helper, so holders can begin drags.
 */
interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

}
