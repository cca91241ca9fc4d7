/*
 * Shows a bottom sheet that collects a tip amount and hands it to a caller-supplied TipInterface.
 * Preset buttons write 5, 10, 20 or 50 into the text field, and typing in the field turns the add
 * button on or off. Pressing add parses the text and, if the amount is positive, reports it and
 * dismisses the sheet. Opening the sheet logs a screen event through Utility. setInterface must be
 * called before a positive tip is confirmed, because the listener is dereferenced with !!.
 */
package net.mellefen.app.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.mellefen.app.R
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Utility

class TipBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {

        private val TAG = "CouponBottomSheetDialog"

        /**
         * Builds the fragment with an empty argument bundle, so no values are passed in.
         */
        fun newInstance(): TipBottomSheetDialogFragment {
            val args = Bundle()
            val fragment = TipBottomSheetDialogFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    private var tipInterface: TipInterface? = null
    /**
     * Holds the amount parsed on the last add press; it starts at 0.0.
     */
    private var tip: Double? = 0.0

    private var tip_editText: EditText? = null
    private var add_tip_button: Button? = null

    private var text5: Button? = null
    private var text10: Button? = null
    private var text20: Button? = null
    private var text50: Button? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Utility.callCleverTapPush(context, MellefenConst.ADD_TIP_SCREEN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.add_tip_layout, container, false)
        tip_editText = view.findViewById(R.id.tip_editText)
        add_tip_button = view.findViewById(R.id.add_tip_button)

        text5 = view.findViewById(R.id.text5)
        text10 = view.findViewById(R.id.text10)
        text20 = view.findViewById(R.id.text20)
        text50 = view.findViewById(R.id.text50)


        tip_editText!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Enables add for any non-empty text, even text that is not a number; the click
                // handler rejects those later.
                add_tip_button!!.isEnabled = charSequence.length > 0
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        text5!!.setOnClickListener(View.OnClickListener { v -> tip_editText!!.setText("5") })

        text10!!.setOnClickListener(View.OnClickListener { v -> tip_editText!!.setText("10") })

        text20!!.setOnClickListener(View.OnClickListener { v -> tip_editText!!.setText("20") })

        text50!!.setOnClickListener(View.OnClickListener { v -> tip_editText!!.setText("50") })

        add_tip_button!!.setOnClickListener(View.OnClickListener {
            // Text that cannot be parsed becomes 0.0: "abc" gives 0.0 and the sheet stays open,
            // while "12.5" gives 12.5 and is reported.
            tip = tip_editText!!.text.toString().toDoubleOrNull() ?: 0.0
            if (tip!! > 0) {
                tipInterface!!.callConfirmTip(tip)
                dismiss()
            }
        })

        return view
    }

    interface TipInterface {
        fun callConfirmTip(tip: Double?)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Resizes the window when the keyboard opens, so the field and add button stay visible
        // above it.
        dialog.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun setInterface(tipInterface: TipInterface) {
        this.tipInterface = tipInterface
    }
}
