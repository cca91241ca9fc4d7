/*
 * Binds a list of coupons into RecyclerView rows showing each coupon's code, its message and its
 * first terms entry. Taps on a row's apply and more-detail views are reported through
 * AvailableCouponCallbackInterface with the tapped position. The adapter keeps no selection state,
 * and handling a tap is left wholly to the callback.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlin.text.Regex

import net.mellefen.app.R
import net.mellefen.app.dto.CouponDTO

class ApplyCouponAdapter (
    private val availableCouponCallbackInterface: AvailableCouponCallbackInterface,
    private val couponDTOList: ArrayList<CouponDTO>,
    private val context: Context
) : RecyclerView.Adapter<ApplyCouponAdapter.ViewHolder>() {

    companion object {
        val TAG = "ApplyCouponAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_listview_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return couponDTOList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val couponDTO = couponDTOList[position]
        // message must be non-null, and each match of the fixed pattern is replaced by the app's
        // currency string before display.
        val string = couponDTO.message!!.replace(Regex("\u00e2\u0082\u00b9"), context.getString(R.string.Rs))
        holder.coupon.text = couponDTO.code
        holder.message.text = string
        // Only the first terms entry is shown, so terms_and_conditions must be non-null and
        // non-empty.
        holder.couponDesc.text = couponDTO.terms_and_conditions!![0]
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var coupon : TextView = view.findViewById(R.id.couponCode)
        var message : TextView = view.findViewById(R.id.couponMsg)
        var applyTxt: TextView = view.findViewById(R.id.apply)
        var couponDesc: TextView = view.findViewById(R.id.couponDesc)
        var moreDetial: TextView = view.findViewById(R.id.moreDetail)

        /**
         * Listeners are attached once per holder and read adapterPosition at tap time, so a
         * recycled holder reports its current position rather than the one it was created for.
         */
        init {
            applyTxt.setOnClickListener {
                availableCouponCallbackInterface.applyOnClickCallBack(adapterPosition)
            }
            moreDetial.setOnClickListener {
                availableCouponCallbackInterface.moredetailOnClickCallBack(adapterPosition)
            }
        }


    }


    interface AvailableCouponCallbackInterface{
        fun applyOnClickCallBack(position: Int)
        fun moredetailOnClickCallBack(position: Int)
    }
}
