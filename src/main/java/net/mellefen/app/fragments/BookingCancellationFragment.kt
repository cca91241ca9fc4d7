/*
 * A dialog that asks why a trip booking is being cancelled and sends the cancellation. newInstance
 * serializes the trip into the arguments, and onCreateView reads it back, styles the window and
 * fills a spinner from the shared reason list in StaticClass. The last reason in that list is
 * treated as a free-text option, which shows an input box and requires it to be filled in.
 * Confirming passes the user, order id, reason key and text to StaticClass.callCancellationService
 * along with this fragment. bookingCancelDone notifies the listener registered through
 * setBookingCancellationDone and then closes the dialog.
 */
package net.mellefen.app.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import net.mellefen.app.R
import net.mellefen.app.adapter.CancelReasonAdapter
import net.mellefen.app.dto.CancellationReasonDTO
import net.mellefen.app.dto.MyTripsModel
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

class BookingCancellationFragment : DialogFragment() {

    private var rootView: View? = null
    private var sessionManager: SessionManager? = null
    private var bookingCancellationDone: BookingCancellationDone? = null
    private var tv_confirm: TextView? = null
    private var tv_no: TextView? = null
    private var reasonSpinner: Spinner? = null
    private var otherReasonEditText: EditText? = null
    private var myTripsModel: MyTripsModel? = null
    /**
     * Replaced in onCreateView by the shared list, so the spinner and both position checks read
     * the same entries.
     */
    private var cancellationReasonDTOList = ArrayList<CancellationReasonDTO>()

    /**
     * Implemented by whoever opens the dialog, so it learns that the cancellation finished.
     */
    interface BookingCancellationDone {
        fun bookingCancellationDoneUpdated()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments!!
        Log.d(LOG_TAG, args.toString())

        // Throws if the arguments lack the trip, so the dialog must be built through newInstance.
        myTripsModel = args.getSerializable(MellefenConst.INTENT_MY_TRIPS_MODEL) as MyTripsModel


        sessionManager = SessionManager(requireActivity())
        rootView = inflater.inflate(R.layout.fragment_booking_cancel, container, false)

        // Call CleverTap
        Utility.callCleverTapPush(requireActivity(), MellefenConst.BOOKING_CANCELLATION_SCREEN)
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This resource replaces the transparent background set on the previous line.
        dialog!!.window!!.setBackgroundDrawableResource(R.drawable.rounded_dialog)
        tv_confirm = rootView!!.findViewById(R.id.tv_confirm)
        tv_no = rootView!!.findViewById(R.id.tv_no)
        otherReasonEditText = rootView!!.findViewById(R.id.otherReasonEditText)
        reasonSpinner = rootView!!.findViewById(R.id.reasonSpinner)
        otherReasonEditText!!.visibility = View.GONE
        // The spinner and the checks below assume this list is not empty, because they index its
        // last entry.
        cancellationReasonDTOList = StaticClass.cancellationReasonList

        val adapter = CancelReasonAdapter(
            requireActivity(),
            cancellationReasonDTOList
        )
        reasonSpinner!!.adapter = adapter
        reasonSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // With four reasons, only position 3 shows the text box; positions 0 to 2 hide it
                // again.
                if (position == cancellationReasonDTOList.size - 1) {
                    otherReasonEditText!!.visibility = View.VISIBLE
                } else {
                    otherReasonEditText!!.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        tv_no!!.setOnClickListener { dismiss() }

        tv_confirm!!.setOnClickListener {
            val activity = requireActivity()
            val position = reasonSpinner!!.selectedItemPosition
            if (position == cancellationReasonDTOList.size - 1) {
                // An empty text box shows an error toast and nothing is sent.
                if (otherReasonEditText!!.text.toString() != "") {
                    Utility.callCleverTapPush(activity, MellefenConst.BOOKING_CANCELLED)
                    // The !! below throws if sessionManager is null, since userDTO is then null
                    // too.
                    val userDTO = if (null != sessionManager)
                        sessionManager!!.userDetails
                    else
                        null
                    StaticClass.callCancellationService(
                        activity,
                        userDTO!!,
                        myTripsModel!!.order_id!!,
                        cancellationReasonDTOList[position].key,
                        otherReasonEditText!!.text.toString(),
                        this
                    )
                } else {
                    Utility.displayToast(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT)
                }
            } else {
                Utility.callCleverTapPush(activity, MellefenConst.BOOKING_CANCELLED)
                val userDTO = sessionManager?.userDetails
                StaticClass.callCancellationService(
                    activity,
                    userDTO!!,
                    myTripsModel!!.order_id!!,
                    cancellationReasonDTOList[position].key,
                    "",
                    this
                )
            }
        }
        return rootView
    }

    /**
     * Must be called before bookingCancelDone runs, or that method throws on the null listener.
     */
    fun setBookingCancellationDone(bookingAddressUpdated: BookingCancellationDone) {
        bookingCancellationDone = bookingAddressUpdated
    }

    fun bookingCancelDone() {
        bookingCancellationDone!!.bookingCancellationDoneUpdated()
        // Allows dismissing even after the activity has saved its state, where plain dismiss would
        // throw.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val LOG_TAG = "BookingCancellationFrag"

        /**
         * Puts the trip in the arguments under INTENT_MY_TRIPS_MODEL, which onCreateView reads
         * back; MyTripsModel must be Serializable.
         */
        fun newInstance(myTripsModel: MyTripsModel): BookingCancellationFragment {
            val frag = BookingCancellationFragment()
            val args = Bundle().apply {
                putSerializable(MellefenConst.INTENT_MY_TRIPS_MODEL, myTripsModel)
            }
            frag.arguments = args
            return frag
        }
    }
}
