/*
 * Renders hour or minute cells for a time list from HourModel items. With isMin it shows the
 * minute padded to two digits; otherwise it shows a 12-hour value with AM or PM on a second,
 * smaller line. Each cell's text colour comes from the closed or the open colour state list,
 * depending on isClosed. One adapter-wide click listener is attached to every inflated view, and
 * onClick reads the bound position from the view's tag and passes it to the registered
 * OnItemClickListener.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import net.mellefen.app.R
import net.mellefen.app.dto.HourModel

/**
 * Time adapter class for hour and minute items
 */
open class TimeAdapter(private val mItems: List<HourModel>?, private val context: Context, private val isMin:Boolean) : RecyclerView.Adapter<TimeAdapter.ViewHolder>(), View.OnClickListener {

    private var mOnItemClickListener: OnItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.txt_date)

    }

    /**
     * Returns the adapter itself, so registration can be chained onto construction.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener):TimeAdapter {
        this.mOnItemClickListener = onItemClickListener
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        // The adapter is the click listener for every row, so rows can only be told apart by the
        // position tag written in onBindViewHolder.
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // mItems is declared nullable, but this method and getItemCount both require a non-null
        // list.
        val model = mItems!![position]

        if(isMin){
            val minText = String.format(Locale.ENGLISH, "%02d", model.min)
            val minSpannableStringBuilder = SpannableStringBuilder(minText)
            minSpannableStringBuilder.setSpan(RelativeSizeSpan(1.2f), 0, minText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.text.text = minSpannableStringBuilder
        }else{
            //12 hr format
            var hourOfDay = model.hour
            var AM_PM = ""
            // Hours 0 to 11 are AM and unchanged, so 0 shows as "00". 12 stays 12 and is PM. Hours
            // 13 to 23 lose 12, so 15 becomes "03" on one line and "PM" on the next.
            if (hourOfDay < 12) {
                AM_PM = "AM"
            } else {
                if (hourOfDay != 12) {
                    hourOfDay -= 12
                }
                AM_PM = "PM"
            }

            val hourText = String.format(Locale.ENGLISH, "%02d", hourOfDay)
            val dayWithYearText = hourText+"\n"+AM_PM
            val dayWithYearSpannableStringBuilder = SpannableStringBuilder(dayWithYearText)
            dayWithYearSpannableStringBuilder.setSpan(RelativeSizeSpan(1.2f), 0, hourText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The smaller span starts at the newline and covers AM_PM. In "03\nPM" the range 0 to
            // 2 is scaled by 1.2 and 2 to 5 by 0.6.
            dayWithYearSpannableStringBuilder.setSpan(RelativeSizeSpan(0.6f), hourText.length, hourText.length + AM_PM.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.text.text = dayWithYearSpannableStringBuilder
        }

        if (model.isClosed) {
            holder.text.setTextColor(ContextCompat.getColorStateList(context, R.color.close_hour_color_item_check))
        } else {
            holder.text.setTextColor(ContextCompat.getColorStateList(context, R.color.open_hour_color_item_check))
        }
        // Each bind overwrites the tag, so a recycled view reports its current position when
        // clicked.
        holder.itemView.tag = position
    }

    override fun getItemCount(): Int {
        return mItems!!.size
    }

    override fun onClick(v: View) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener!!.onItemClick(v, v.getTag() as Int)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        private val TAG = "TimeAdapter"
    }
}
