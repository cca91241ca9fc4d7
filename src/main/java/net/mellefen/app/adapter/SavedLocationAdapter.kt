/*
 * Shows saved addresses as rows with a name, the first address line and a contact icon, and passes
 * row taps to an optional listener. Each ViewHolder registers itself as its row's click handler
 * when it is created. onBindViewHolder fills its views from the list entry at the bound position.
 */
package net.mellefen.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.mellefen.app.R
import net.mellefen.app.dto.AddressInfoDTO

class SavedLocationAdapter(private val addressDTOList: ArrayList<AddressInfoDTO>) :
    RecyclerView.Adapter<SavedLocationAdapter.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.saved_location_list_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = addressDTOList[position]
        // The entry's address must be non-null, or the !! throws during binding.
        holder.addressTextView.text = contact.address!!.line1
        holder.addressTitleTextView.text = contact.name
        // Visibility is set in both branches because holders are recycled. Without this, an icon
        // made visible for one entry would stay visible on a later entry whose contact name is
        // empty.
        if (contact.contact.name != "") {
            holder.contactImg.visibility = View.VISIBLE
        } else {
            holder.contactImg.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return addressDTOList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var addressTextView: TextView = view.findViewById(R.id.addressTextView)
        var addressTitleTextView: TextView = view.findViewById(R.id.addressTitleTextView)
        var contactImg: ImageView = view.findViewById(R.id.contactImg)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Reports the holder's current adapter position, which can differ from the bound
            // position if items have moved since binding.
            mItemClickListener?.onItemClick(v, adapterPosition)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
