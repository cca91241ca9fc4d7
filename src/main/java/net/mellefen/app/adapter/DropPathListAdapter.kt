/*
 * Shows an ordered route of address entries as draggable rows: the first row is coloured as
 * pickup, the last as drop-off and those between as stops. Placeholder labels are rewritten to fit
 * each row's role. Dragging a row's handle calls mDragStartListener, and the touch helper then
 * calls onItemMove, which swaps entries in the shared list. Both swaps and removals through the
 * close button change addressList in place and pass it to mListChangedListener. The handle and
 * close button appear only when the route has more than two entries.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import net.mellefen.app.R
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.listeners.ItemTouchHelperAdapterListener
import net.mellefen.app.listeners.ItemTouchHelperViewHolderListener
import net.mellefen.app.listeners.OnDropPathListChangedListener
import net.mellefen.app.listeners.OnStartDragListener
import net.mellefen.app.util.Log

/**
 * addressList is the caller's list, changed in place by swaps and removals, so the caller's
 * reference sees every change.
 */
class DropPathListAdapter(
    private val addressList: ArrayList<AddressInfoDTO>,
    private val mContext: Context,
    private val mDragStartListener: OnStartDragListener,
    private val mListChangedListener: OnDropPathListChangedListener
) :
    RecyclerView.Adapter<DropPathListAdapter.ItemViewHolder>(), ItemTouchHelperAdapterListener {

    /**
     * Stays null until setOnItemClickListener is called; until then, row clicks do nothing.
     */
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * Stays null until setOnSavedLocationClick is called; until then, taps on the saved-location
     * button are only logged.
     */
    private var onSavedLocationClick: OnSavedLocationClickListener? = null

    /**
     * Creates new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val dropPathListRow = LayoutInflater.from(parent.context)
            .inflate(R.layout.drop_path_list_row, parent, false)
        return ItemViewHolder(dropPathListRow)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val addressDTO = addressList[position]

        // address must be non-null for every entry, or the !! throws when the row is bound.
        holder.addressTextView.text = addressDTO.address!!.line1
        // The line colour is chosen by position. With three entries, rows 0, 1 and 2 get pickup,
        // stop and drop-off. A single entry is both first and last, and the first branch gives it
        // pickup.
        if (position == 0) {
            holder.lineColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pickup_color))
        } else if (position == addressList.size - 1) {
            holder.lineColor
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.dropoff_color))
        } else {
            holder.lineColor
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFF6E80))
        }

        when {
            (position == 0) && ((addressDTO.address!!.line1).equals(mContext.getString(R.string.new_stop), true)) -> {
                // Placeholder labels are compared case-insensitively and shown to fit the row's
                // role. The first row shows "choose pickup", the last shows "choose drop", and
                // middle rows show "new stop". The when takes the first match, so a lone row
                // follows the first-row cases.
                holder.addressTextView.text = mContext.getString(R.string.choose_pickup)
            }
            (position == 0) && ((addressDTO.address!!.line1).equals(mContext.getString(R.string.choose_drop), true)) -> {
                holder.addressTextView.text = mContext.getString(R.string.choose_pickup)
            }
            (position == addressList.size - 1) && ((addressDTO.address!!.line1).equals(mContext.getString(R.string.new_stop), true)) -> {
                // Last row: a "new stop" or "choose pickup" placeholder is shown as the drop
                // prompt.
                holder.addressTextView.text = mContext.getString(R.string.choose_drop)
            }
            (position == addressList.size - 1) && ((addressDTO.address!!.line1).equals(mContext.getString(R.string.choose_pickup), true)) -> {
                holder.addressTextView.text = mContext.getString(R.string.choose_drop)
            }
            (position != addressList.size - 1) && (position != 0) -> {
                // Middle rows: either choose placeholder becomes "new stop", and real addresses
                // stay as they are.
                if ((addressDTO.address!!.line1).equals(mContext.getString(R.string.choose_drop), true)) {
                    holder.addressTextView.text = mContext.getString(R.string.new_stop)
                } else if ((addressDTO.address!!.line1).equals(mContext.getString(R.string.choose_pickup), true)) {
                    holder.addressTextView.text = mContext.getString(R.string.new_stop)
                }
            }
        }

        // The check reads the stored line1, not the rewritten text. Any of the three placeholders
        // therefore gets the muted colour, and real addresses get the dark one.
        if (((addressDTO.address!!.line1).equals(mContext.getString(R.string.new_stop), true)) ||
            ((addressDTO.address!!.line1).equals(mContext.getString(R.string.choose_pickup), true)) ||
            ((addressDTO.address!!.line1).equals(mContext.getString(R.string.choose_drop), true))
        ) {
            holder.addressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF5F6768))
        } else {
            holder.addressTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF141515))
        }

        // With two or fewer entries, the drag handle and close button are hidden.
        if (addressList.size > 2) {
            // Only ACTION_DOWN starts a drag. Returning false leaves the event unconsumed. Each
            // bind replaces the previous listener.
            holder.handleView.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder)
                }
                return@setOnTouchListener false
            }
            holder.handleView.visibility = View.VISIBLE
            holder.closeImageView.visibility = View.VISIBLE
        } else {
            holder.closeImageView.visibility = View.GONE
            holder.handleView.visibility = View.GONE
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    fun setOnSavedLocationClick(onSavedLocationClick: OnSavedLocationClickListener) {
        this.onSavedLocationClick = onSavedLocationClick
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount() = addressList.size

    /**
     * Each call swaps two entries; for example, moving 0 to 1 turns [A,B,C] into [B,A,C]. The
     * listener gets the same list instance before the view is told about the move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(addressList, fromPosition, toPosition)
        mListChangedListener.onDropPathListChanged(addressList)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDismiss(position: Int) {
        // Code to delete the item if needed
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnSavedLocationClickListener {
        fun onSavedLocationClick(position: Int)
    }

    /**
     * Provides a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        ItemTouchHelperViewHolderListener,
        View.OnClickListener {

        val addressTextView: TextView = itemView.findViewById(R.id.addressTextView)
        val handleView: ImageView = itemView.findViewById(R.id.handle)
        val lineColor: View = itemView.findViewById(R.id.lineColor)
        val closeImageView: ImageView = itemView.findViewById(R.id.closeImg)
        /**
         * Assigned in init, after the close button's listener is set.
         */
        val savedLocation: ImageButton

        init {
            // Removal triggers a full refresh so every remaining row rebinds with its new first,
            // middle or last colour and label. The listener then receives the shortened list.
            closeImageView.setOnClickListener {
                addressList.removeAt(adapterPosition)
                notifyDataSetChanged()
                mListChangedListener.onDropPathListChanged(addressList)
            }
            itemView.setOnClickListener(this)
            savedLocation = itemView.findViewById(R.id.savedLocation)
            // Forwards the row position only if a saved-location listener has been set.
            savedLocation.setOnClickListener {
                Log.d("clicked saved", "locations")
                onSavedLocationClick?.let {
                    it.onSavedLocationClick(adapterPosition)
                }
            }

        }

        override fun onItemSelected() {
            // Highlights the row while the touch helper has it selected for a drag.
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            // Colour 0 is fully transparent, which clears the drag highlight.
            itemView.setBackgroundColor(0)
        }

        override fun onClick(view: View) {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(view, adapterPosition)
            }
        }
    }
}
