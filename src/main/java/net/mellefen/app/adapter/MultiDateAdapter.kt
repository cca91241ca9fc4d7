/*
 * Shows date choices as two-line labels: an uppercase day name at full size over a smaller "d MMM"
 * date. One row at a time is marked selected, starting at the index given to the constructor. A
 * click calls the listener first, then moves the selection and rebinds both the old and the new
 * row.
 */
package net.mellefen.app.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import net.mellefen.app.R
import net.mellefen.app.dto.TimeSlotDTO
import net.mellefen.app.util.DateFormaterUtil

/**
 * selectedPos is the highlighted index. A value that matches no position leaves every row
 * unselected.
 */
class MultiDateAdapter(private val timeSlotDTOList: ArrayList<TimeSlotDTO>, private var selectedPos: Int) : RecyclerView.Adapter<MultiDateAdapter.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null
    private var isClicked: Boolean = false

    fun setOnItemClickListener(mItemClickListener: MultiDateAdapter.OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.multi_date_button_inflate, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val timeSlotDTO = timeSlotDTOList[position]

        // date must be non-null, or the !! throws while binding.
        val date = DateFormaterUtil.getDisplayDateFormatFromString(timeSlotDTO.date!!, "d MMM")
        val day = DateFormaterUtil.getDisplayDateDayFormatFromString(timeSlotDTO.date!!)
        val stringText = StringBuilder()
        // The label text is the uppercase day, a newline, then the date.
        val spannableStringBuilder = SpannableStringBuilder(stringText.append(day!!.uppercase(Locale.getDefault())).append("\n").append(date))
        // Spans are measured from the day's length. If the day is "MON" and the date is "5 Jan",
        // characters 0–3 stay at full size and 3–9 (newline plus date) are scaled to 0.7.
        spannableStringBuilder.setSpan(RelativeSizeSpan(1f), 0, day.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(RelativeSizeSpan(0.7f), day.length, day.length + date!!.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.dateTV.text = spannableStringBuilder
        // isSelected drives any state-based drawables on the row, so only selectedPos looks
        // chosen.
        holder.mainView.isSelected = selectedPos == position
    }

    override fun getItemCount(): Int {
        return timeSlotDTOList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var dateTV: TextView = view.findViewById<View>(R.id.dateTV) as TextView
        var mainView: View = view

        init {
            view.setOnClickListener(this)
        }

        /**
         * The selection moves only when a listener is set. The old row rebinds as unselected
         * before the new position is stored and rebound as selected.
         */
        override fun onClick(v: View) {
            if (this@MultiDateAdapter.mItemClickListener != null) {
                mItemClickListener!!.onItemClick(v, absoluteAdapterPosition)
                notifyItemChanged(selectedPos)
                selectedPos = absoluteAdapterPosition
                notifyItemChanged(selectedPos)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
