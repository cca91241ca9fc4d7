/*
 * Renders each MenuModel in timeList as a navigation menu row, using its menuIdentifier to decide
 * which extra views show. Rows for MellefenConst.DISP_VIEW_MYACC add a wallet balance line read
 * from SessionManager. The DISP_VIEW_PAYTM row swaps its name text for an image plus either the
 * Paytm balance or a connect prompt. Because rows are recycled, getView sets the visibility of
 * every optional view on each call rather than relying on the inflated defaults.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import java.text.DecimalFormat
import net.mellefen.app.R
import net.mellefen.app.dto.MenuModel
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager

class NavigationMenuAdapter(private val mContext: Context, private var timeList: ArrayList<MenuModel>) : BaseAdapter() {
    /**
     * Last Paytm wallet read from the session; it is read again on each bind of the Paytm row.
     */
    private var paytmUserWalletDTO: PaytmUserWalletDTO? = null
    private val inflter: LayoutInflater
    private val sessionManager: SessionManager = SessionManager(mContext)

    init {
        inflter = LayoutInflater.from(mContext)
    }

    override fun getCount(): Int {
        return timeList.size
    }

    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
        var view = view
        if (view == null) {
            view = inflter.inflate(R.layout.menu_adapter_inflate, viewGroup, false)
        }

        val menuTv: TextView = view!!.findViewById(R.id.menuTv)
        val submenuTv: TextView = view.findViewById(R.id.submenuTv)
        // Hidden first so a recycled row that showed a balance line doesn't keep it when bound to
        // another item.
        submenuTv.visibility = View.GONE
        val paytmMenu: ImageView = view.findViewById(R.id.paytmMenu)
        menuTv.text = timeList[position].menuName

        val amtTv: TextView = view.findViewById(R.id.amtTv)
        if (timeList[position].menuIdentifier == MellefenConst.DISP_VIEW_MYACC) {
            // The "0.00" pattern always gives two decimals, e.g. a balance of 12.5 formats as
            // "12.50".
            val formatter = DecimalFormat("0.00")
            val dispViewMyAcc = mContext.getString(R.string.available_balance)
            val rupeeIcom = mContext.getString(R.string.Rs)
            // The session must hold user details when this row is bound, otherwise the !! throws.
            val walletBalance = formatter.format(sessionManager.userDetails!!.wallet_available_balance)
            submenuTv.text = "$dispViewMyAcc : $rupeeIcom$walletBalance"
            submenuTv.visibility = View.VISIBLE
        }

        if (timeList[position].menuIdentifier == MellefenConst.DISP_VIEW_PAYTM) {
            amtTv.visibility = View.VISIBLE
            menuTv.visibility = View.GONE
            paytmMenu.visibility = View.VISIBLE
            if (sessionManager.isPaytmLoggedIn) {
                // When the session says the user is logged in but holds no wallet data, the Paytm
                // login is cleared and the row falls back to the connect prompt.
                if (null != sessionManager.checkPaytmWalledDTONull) {
                    paytmUserWalletDTO = sessionManager.paytmWalletBalanceDTO
                    if (paytmUserWalletDTO != null) {
                        Log.d(TAG, "getView:navigatio " + paytmUserWalletDTO!!.totalBalance)
                        val rupeeIcom = mContext.getString(R.string.Rs)
                        amtTv.text = rupeeIcom + paytmUserWalletDTO!!.totalBalance
                    }
                } else {
                    sessionManager.logoutPaytmUser()
                    amtTv.text = mContext.getString(R.string.connect)
                }
            } else {
                amtTv.text = mContext.getString(R.string.connect)
            }
        } else {
            amtTv.visibility = View.GONE
            paytmMenu.visibility = View.GONE
            menuTv.visibility = View.VISIBLE
        }

        return view
    }

    companion object {
        private val TAG = "NavigationMenuAdapter"
    }
}
