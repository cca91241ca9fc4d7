/*
 * Callbacks for moving an item between two positions and dismissing one.
 */
package net.mellefen.app.listeners

interface ItemTouchHelperAdapterListener {

    fun onItemMove(fromPosition: Int, toPosition: Int)

    fun onItemDismiss(position: Int)

}
