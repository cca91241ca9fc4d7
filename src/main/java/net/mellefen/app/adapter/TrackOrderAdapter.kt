/*
 * Lists order-tracking events as a vertical timeline, where each row shows the status text, the
 * formatted date and time, two connector lines and a dot. The line above the first row and the
 * line below the last row are hidden. Rows up to and including the event flagged isCurrentStatus
 * get a blue upper line and dot, and rows before it also get a blue lower line; if no event is
 * flagged, every row is fully blue. Each bind first restores the default backgrounds and dot
 * colour captured when the holder was created, so recycled rows don't carry over old colouring.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.mellefen.app.R
import net.mellefen.app.dto.EventsItem
import net.mellefen.app.extensions.getCompatColor
import net.mellefen.app.util.DateFormaterUtil

/**
 * recycler view adapter for showing status of order
 *
 * @property list list of status
 */
class TrackOrderAdapter(val list: List<EventsItem>?): RecyclerView.Adapter<TrackOrderAdapter.MyViewHolder>() {

    /**
    * view holder class
    */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val status = view.findViewById<TextView>(R.id.tv_status)
        val date = view.findViewById<TextView>(R.id.tv_date)
        val time = view.findViewById<TextView>(R.id.tv_time)
        val view1 = view.findViewById<View>(R.id.view_1)
        val view2 = view.findViewById<View>(R.id.view_2)
        val dot = view.findViewById<TextView>(R.id.tv_dot)
        /**
         * The drawables' constant states are kept so that each bind can rebuild fresh default
         * backgrounds with newDrawable.
         */
        val view1Default = view1.background?.constantState
        val view2Default = view2.background?.constantState
        val dotDefault = dot.textColors
    }


    var context: Context? = null

    // status color dot change logic
    var isBeforeCurrentStatus = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_track_order, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return list?.size?:0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The list can be dereferenced here because getItemCount returns 0 when it is null.
        val eventsItem = list!![position]

        holder.status.text = eventsItem.displayStatus

        // The formatted string is split at fixed offsets: characters 0 to 11 become the date, the
        // character at index 12 is dropped, and index 13 onward becomes the time.
        if(eventsItem.date.isNotBlank()) {
            val date = DateFormaterUtil.getTransactionDispDateTimeFormate(eventsItem.date)
            holder.date.text = date?.substring(0, 12)
            holder.time.text = date?.subSequence(13, date.length)
        }

        if(position == 0){
            holder.view1.visibility = View.INVISIBLE
        } else {
            holder.view1.visibility = View.VISIBLE
        }
        if(position == list.size - 1){
            holder.view2.visibility = View.INVISIBLE
        } else {
            holder.view2.visibility = View.VISIBLE
        }

        // This flag is recomputed for each row from the position of the current-status event.
        // The current-status row gets its upper line and dot coloured but
        // not its lower line.
        val currentIndex = list.indexOfFirst { it.isCurrentStatus }
        // For example, with the current event at index 2 of 5, rows 0 to 2 are true and rows 3 and
        // 4 are false. With no current event, indexOfFirst gives -1, so every row is true.
        isBeforeCurrentStatus = currentIndex < 0 || position <= currentIndex
        // The defaults must be reset before colouring, because setBackgroundColor below replaces
        // the drawable on recycled holders.
        holder.view1.background = holder.view1Default?.newDrawable()
        holder.view2.background = holder.view2Default?.newDrawable()
        holder.dot.setTextColor(holder.dotDefault)
        if(isBeforeCurrentStatus){
            holder.view1.setBackgroundColor(context!!.getCompatColor(R.color.mellefen_blue))
            holder.dot.setTextColor(context!!.getCompatColor(R.color.mellefen_blue))
            if(eventsItem.isCurrentStatus){
                isBeforeCurrentStatus = false
            }else {
                holder.view2.setBackgroundColor(context!!.getCompatColor(R.color.mellefen_blue))
            }
        }
    }

}
