/*
 * Fills each row of a list of account transactions from a MyAccountTransDTO list shown through an
 * ArrayAdapter. getView reuses or inflates the row layout, then writes the formatted date, the
 * description, a signed amount, the closing balance, and either a status message or a transaction
 * number. The amount's color depends only on transaction_type, while its minus sign depends only
 * on the sign of amount.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import net.mellefen.app.R
import net.mellefen.app.dto.MyAccountTransDTO
import net.mellefen.app.util.DateFormaterUtil
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility

class AccTransListAdapter(
    private val mContext: Context,
    private val resourceLayout: Int,
    private val unpaidOrdersDTOList: ArrayList<MyAccountTransDTO>
) : ArrayAdapter<MyAccountTransDTO>(
    mContext, resourceLayout, unpaidOrdersDTOList
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Recycled rows skip inflation, and every field below is overwritten on each call, so no
        // text or color from an earlier position remains.
        if (convertView == null) {
            val inflater = LayoutInflater.from(mContext)
            convertView = inflater.inflate(resourceLayout, null)
        }
        val mOrderNumber = convertView!!.findViewById<TextView>(R.id.order_number_textview)
        val mOrderDate = convertView.findViewById<TextView>(R.id.order_date_textview)
        val mTransactionAmt = convertView.findViewById<TextView>(R.id.trip_payment_textview)
        val mtotalPayment = convertView.findViewById<TextView>(R.id.total_payment_textview)
        val mOrderPaymentStatus = convertView.findViewById<TextView>(R.id.order_payment_status)
        // transaction_time must be non-null for every row, or the !! throws.
        val dateText = DateFormaterUtil.getTransactionDispDateTimeFormate(
            unpaidOrdersDTOList[position].transaction_time!!
        )

        mOrderDate.text = dateText

        mOrderNumber.text = unpaidOrdersDTOList[position].desc
        // Negative amounts put the minus before the currency symbol rather than after it, so
        // -150.5 becomes "-" + Rs + the two-decimal form of 150.5.
        if (unpaidOrdersDTOList[position].amount < 0) {
            val positiveValue = Math.abs(unpaidOrdersDTOList[position].amount)
            mTransactionAmt.text = "-" + mContext.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(
                positiveValue
            )
        } else
            mTransactionAmt.text = mContext.getString(R.string.Rs) +
                Utility.getDoubleWithTwoDigitDecimal(
                    unpaidOrdersDTOList[position].amount
                )

        Log.d("AccTransListAdapter", unpaidOrdersDTOList[position].transaction_type)

        // The comparison is exact and case-sensitive, so any type other than "Credit", including
        // null, is shown in red.
        if (unpaidOrdersDTOList[position].transaction_type != "Credit")
            mTransactionAmt.setTextColor(ContextCompat.getColor(context, R.color.mellefen_red))
        else
            mTransactionAmt.setTextColor(ContextCompat.getColor(context, R.color.Green))

        mtotalPayment.text = mContext.getString(R.string.closing_balance) + " " + mContext.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(unpaidOrdersDTOList[position].balance)

        val statusMsg = unpaidOrdersDTOList[position].status
        // A null or empty status falls back to the transaction number label.
        if (statusMsg != null && statusMsg.isNotEmpty()) {
            mOrderPaymentStatus.text = statusMsg
        } else {
            mOrderPaymentStatus.text = mContext.getString(R.string.txn_num) + " " + unpaidOrdersDTOList[position].number
        }
        return convertView
    }
}
