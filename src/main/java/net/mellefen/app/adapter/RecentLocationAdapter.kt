/*
 * Shows address records as rows, each with a title line and an address line, and passes row taps
 * to an optional listener. Each ViewHolder registers itself as its row's click handler when it is
 * created. onBindViewHolder fills the holder's two text views from the list entry at that
 * position.
 */
package net.mellefen.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.mellefen.app.R
import net.mellefen.app.dto.AddressInfoDTO

class RecentLocationAdapter(private val addressDTOList: ArrayList<AddressInfoDTO>) : RecyclerView.Adapter<RecentLocationAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and the safe call in onClick ignores taps
     * until then.
     */
    private var mItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.reecent_location_list_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = addressDTOList[position]
        // Line3 goes to the title view and line1 to the address view. Both calls need the entry's
        // address to be non-null, or the !! throws during binding.
        val address = checkAddAddress("", contact.address!!.line3)
        val name = checkAddAddress("", contact.address!!.line1)

        holder.addressTitleTextView.text = address
        holder.addressTextView.text = name

    }

    /**
     * Appends address to mainAddress, adding a comma only when mainAddress is already non-empty. A
     * null or empty address leaves it unchanged. Here it is always called with an empty start, so
     * ("", "Park Road") gives "Park Road" and ("", null) gives "".
     */
    private fun checkAddAddress(mainAddress: String, address: String?): String {
        var mainAddress = mainAddress
        if (mainAddress.equals("", ignoreCase = true)) {
            if (address != null && !address.equals("", ignoreCase = true)) {
                mainAddress += address
            }
        } else if (address != null && !address.equals("", ignoreCase = true)) {
            mainAddress = mainAddress + "," + address
        }
        return mainAddress
    }

    override fun getItemCount(): Int {
        return addressDTOList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var addressTextView: TextView = view.findViewById(R.id.addressTextView)
        var addressTitleTextView: TextView = view.findViewById(R.id.addressTitleTextView)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition can be RecyclerView.NO_POSITION when the tapped holder is not
            // currently bound to an item.
            mItemClickListener?.onItemClick(v, adapterPosition)
        }
    }


    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        private const val TAG = "RecentLocationAdapter"
    }

}
