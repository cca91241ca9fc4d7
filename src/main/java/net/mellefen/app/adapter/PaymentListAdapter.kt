/*
 * Shows unpaid orders in a list, one row per UnpaidOrdersDTO with its order number, completion
 * date and payable total. The constructor hands the list to ArrayAdapter and also keeps its own
 * references to the context, layout and list, which getView reads for every row.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import net.mellefen.app.R
import net.mellefen.app.dto.UnpaidOrdersDTO
import net.mellefen.app.util.Utility

/**
 * Adapter for the list of unpaid orders
 */
class PaymentListAdapter : ArrayAdapter<UnpaidOrdersDTO> {

    private var mContext: Context? = null
    private var resourceLayout: Int = 0
    private var unpaidOrdersDTOList: ArrayList<UnpaidOrdersDTO>? = null

    /**
     * Instantiates a new Payment list adapter.
     *
     * @param context          the context
     * @param resource         the resource layout
     * @param unpaidOrdersList the unpaid orders list
     */
    constructor(context: Context, resource: Int, unpaidOrdersList: ArrayList<UnpaidOrdersDTO>) : super(context, resource, unpaidOrdersList) {
        mContext = context
        resourceLayout = resource
        unpaidOrdersDTOList = unpaidOrdersList
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
        var view = view

        if (view == null) {
            val vi = LayoutInflater.from(mContext)
            // Inflated without a parent, so the row is built from resourceLayout alone when no
            // recycled view is passed in.
            view = vi.inflate(resourceLayout, null)
        }

        val orderNumpberTV = view!!.findViewById<View>(R.id.order_number_textview) as TextView
        val orderDateTV = view.findViewById<View>(R.id.order_date_textview) as TextView
        val tripPaymentTV = view.findViewById<View>(R.id.trip_payment_textview) as TextView

        orderDateTV.text = unpaidOrdersDTOList!![position].completed_at
        orderNumpberTV.text = unpaidOrdersDTOList!![position].number
        // The payable total goes through Utility.getDoubleWithTwoDigitDecimal and gets the
        // R.string.Rs text prefixed.
        tripPaymentTV.text = mContext!!.getString(R.string.Rs) + Utility.getDoubleWithTwoDigitDecimal(unpaidOrdersDTOList!![position].total_payable)

        return view
    }
}
