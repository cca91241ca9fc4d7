/*
 * Lists place predictions in a RecyclerView, each row showing a PlaceAutocomplete's address and
 * location. The adapter owns its list: updateList copies new results into it and redraws, and
 * getItem reads from the same list, so positions match the rows on screen after each update.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.mellefen.app.R
import net.mellefen.app.activity.PlaceRecyclerActivity.PlaceAutocomplete

class PlacesRecyclerAdapter(private val mContext: Context,
                            private val layout: Int) : RecyclerView.Adapter<PlacesRecyclerAdapter.PredictionHolder>() {
    /**
     * Starts empty, so no rows show until updateList is called.
     */
    private var mResultList: ArrayList<PlaceAutocomplete> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PredictionHolder {
        val layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val view = (layoutInflater as LayoutInflater).inflate(layout, viewGroup, false)
        return PredictionHolder(view)
    }

    override fun onBindViewHolder(mPredictionHolder: PredictionHolder, i: Int) {
        mPredictionHolder.mPrediction.text = mResultList[i].address
        mPredictionHolder.location.text = mResultList[i].location
    }

    override fun getItemCount(): Int {
        return mResultList.size
    }

    /**
     * Copies the entries rather than keeping newList, so later changes to the caller's list don't
     * reach the adapter; notifyDataSetChanged then rebinds every row.
     */
    fun updateList(newList: ArrayList<PlaceAutocomplete>) {
        mResultList.clear()
        mResultList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current results.
     */
    fun getItem(position: Int): PlaceAutocomplete {
        return mResultList[position]
    }

    inner class PredictionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mPrediction: TextView = itemView.findViewById<View>(R.id.address) as TextView
        val location: TextView = itemView.findViewById<View>(R.id.location) as TextView
        val mRow: RelativeLayout = itemView.findViewById<View>(R.id.predictedRow) as RelativeLayout

    }

    companion object {

        private val TAG = "PlacesAutoCompleteAdapter"
    }
}
