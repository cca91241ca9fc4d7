/*
 * Callbacks for when an item becomes selected and when that selection clears.
 */
package net.mellefen.app.listeners

interface ItemTouchHelperViewHolderListener {

    fun onItemSelected()

    fun onItemClear()

}
