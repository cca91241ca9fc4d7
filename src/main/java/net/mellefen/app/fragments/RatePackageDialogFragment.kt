/*
 * Shows a themed dialog for one vehicle picked from a list. It has a header with the icon, the
 * name and an optional ETA, a continue button, and a two-tab pager (rate card, dimensions) driven
 * by DetailTabPagerAdapter. newInstance turns the vehicle list into JSON and stores it in the
 * arguments bundle with the position, ETA and flags. onCreateView parses these back and takes the
 * vehicle at that position. A package chosen inside the pager comes back through reloadView, and a
 * continue click goes out directly; both are passed to the PackageSelectionCallback before the
 * dialog dismisses, so setInterface must be called before either can fire.
 */
package net.mellefen.app.fragments

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import net.mellefen.app.R
import net.mellefen.app.adapter.DetailTabPagerAdapter
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.extensions.getCompatColor
import net.mellefen.app.extensions.getCompatDrawable
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Utility

/**
 * Implementing the pager adapter's packageselected callback lets a package picked inside a tab
 * reach this dialog's reloadView.
 */
class RatePackageDialogFragment : DialogFragment(), DetailTabPagerAdapter.packageselected {
    private lateinit var vehicle_name: TextView
    private lateinit var detail_eta_textVIew: TextView
    private lateinit var tab_layout_detail: TabLayout
    private lateinit var detail_pager: ViewPager
    private lateinit var backImageButtonDetail: ImageView
    private lateinit var detailContinueButton: Button

    private lateinit var vehicleIcon: ImageView
    private lateinit var eta_layout: LinearLayout
    private lateinit var vehicleDTOList: ArrayList<VehicleDTO>
    private var selectedPos = 0
    private lateinit var vehicleDTO: VehicleDTO
    private var eta = 0
    private var isInCoverageArea = false
    private var isAvailable = false
    private var isFromHomeFragment = false
    /**
     * This is only assigned by setInterface; a continue click or adapter callback before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var packageSelected: PackageSelectionCallback


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_rate_package, container, false)
        Utility.callCleverTapPush(requireActivity(), MellefenConst.VEHICLE_DETAIL_SCREEN)

        vehicleIcon = view.findViewById(R.id.vehicleIcon)
        detail_eta_textVIew = view.findViewById(R.id.detail_eta_textVIew)
        vehicle_name = view.findViewById(R.id.vehicle_name)
        tab_layout_detail = view.findViewById(R.id.tab_layout_detail)
        detail_pager = view.findViewById(R.id.detail_pager_new)
        backImageButtonDetail = view.findViewById(R.id.backImageButtonDetail)
        detailContinueButton = view.findViewById(R.id.detailContinueButton1)
        eta_layout = view.findViewById(R.id.eta_layout)

        val gson = Gson()
        requireArguments().run {
            // The list is only assigned when "vehicledto" is present; without it, the index lookup
            // below fails on the uninitialized list.
            getString("vehicledto")?.let {
                // The TypeToken keeps the generic element type past erasure, so Gson builds
                // VehicleDTO objects rather than generic maps.
                val type = object : TypeToken<ArrayList<VehicleDTO>>() {}.type
                vehicleDTOList = gson.fromJson<ArrayList<VehicleDTO>>(it, type)
            }
            // Missing keys fall back to 0 and false, so an absent position selects the first
            // vehicle and both flags disable the button.
            selectedPos = getInt("pos")
            eta = getInt("eta")
            isInCoverageArea = getBoolean("isInCoverageArea")
            isAvailable = getBoolean("isAvailable")
            isFromHomeFragment = getBoolean("isFromHomeFragment")

        }
        // selectedPos must be a valid index into the parsed list, otherwise this throws
        // IndexOutOfBoundsException.
        vehicleDTO = vehicleDTOList[selectedPos]

        // The button is only enabled when both flags hold; for example, in coverage but
        // unavailable gives the greyed, disabled style.
        if (isInCoverageArea && isAvailable) {
            continueButtonStatus(true)
        } else {
            continueButtonStatus(false)
        }

        // Hiding is separate from enabling, so outside the home flow the button disappears
        // whatever its enabled state.
        if (!isFromHomeFragment) {
            detailContinueButton.visibility = View.GONE
        }
        // Tab order matters: the tab count sizes the adapter, and a tab's position is used
        // directly as the pager page index.
        tab_layout_detail.addTab(tab_layout_detail.newTab().setText("RATE CARD"))
        tab_layout_detail.addTab(tab_layout_detail.newTab().setText("DIMENSIONS"))

        // getIdentifier returns 0 when no mipmap with that name exists in this package; the icon
        // is then loaded remotely with a placeholder, and a null icons object throws at !!.
        var mResourceId = requireActivity().resources.getIdentifier(vehicleDTO.vehicle_app_icon_name, "mipmap", requireActivity().packageName)
        if (mResourceId != 0) {
            vehicleIcon.setImageResource(mResourceId)
        } else {
            Picasso.get().load(Utility.getAbsoluteUrl(requireActivity(), vehicleDTO.icons!!.detail)).placeholder(R.mipmap.vehicle_placeholder).into(vehicleIcon)
        }
        vehicle_name.text = vehicleDTO.alias_name
        // Only a positive ETA shows the row, e.g. 7 shows "7 min"; zero or negative hides it.
        if (eta > 0) {
            eta_layout.visibility = View.VISIBLE
            detail_eta_textVIew.text = "$eta min"
        } else {
            eta_layout.visibility = View.GONE
        }

        backImageButtonDetail.setOnClickListener {
            dismiss()
        }

        // The host is notified before dismissing, so it runs while the dialog is still attached.
        detailContinueButton.setOnClickListener {
            packageSelected.callContinueButtonClick()
            dismiss()
        }
        Log.d(TAG, "onClick:loaddetailview4 " + SystemClock.elapsedRealtimeNanos())

        // Using childFragmentManager ties the page fragments to this dialog's lifecycle rather
        // than the activity's.
        val adapter = DetailTabPagerAdapter(childFragmentManager, tab_layout_detail.tabCount, vehicleDTOList, selectedPos, vehicleDTO)
        detail_pager.adapter = adapter
        adapter.setInterface(this)
        // With only two tabs, a limit of 2 keeps both pages alive, so switching tabs does not
        // recreate them.
        detail_pager.offscreenPageLimit = 2

        // These two listeners sync both ways: swiping moves the tab indicator, and tapping a tab
        // moves the pager.
        detail_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout_detail))
        tab_layout_detail.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                detail_pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        return view
    }

    /**
     * Toggles clickability and swaps the text colour and background between the active and
     * disabled button styles.
     */
    private fun continueButtonStatus(enableBtn: Boolean) {
        val context = requireContext()
        if (enableBtn) {
            detailContinueButton.isEnabled = true
            detailContinueButton.setTextColor(context.getCompatColor(R.color.White))
            detailContinueButton.background = context.getCompatDrawable(R.drawable.detail_book_button)
        } else {
            detailContinueButton.isEnabled = false
            detailContinueButton.setTextColor(context.getCompatColor(R.color.color_5F6768))
            detailContinueButton.background = context.getCompatDrawable(R.drawable.detail_book_button_disable)
        }
    }

    override fun reloadView(vehicleDTO: VehicleDTO, reload: Boolean, vehicleRateCardDTO: VehicleRateCardDTO) {
        // The incoming reload flag is ignored and true is always forwarded; the dialog then closes
        // after the host has reloaded.
        packageSelected.reloadView(vehicleDTO, true, vehicleRateCardDTO)
        dismiss()
    }

    fun setInterface(packageSelected: PackageSelectionCallback) {
        this.packageSelected = packageSelected;
    }

    interface PackageSelectionCallback {
        fun reloadView(vehicleDTO: VehicleDTO, reload: Boolean, vehicleRateCardDTO: VehicleRateCardDTO)
        fun callContinueButtonClick()
    }

    override fun getTheme(): Int {
        return R.style.MyCustomTheme
    }

    companion object {
        private const val TAG = "BottomDetailSheetDialog"
        /**
         * The argument keys written here must match those read in onCreateView; the list is passed
         * as a JSON string, not as Parcelables.
         */
        fun newInstance(vehicleDTOList: ArrayList<VehicleDTO>, selectedPos: Int, eta: Int, isInCoverageArea: Boolean, isAvailable: Boolean, isFromHomeFragment: Boolean): RatePackageDialogFragment {
            Log.d(TAG, "onClick:loaddetailview3 " + SystemClock.elapsedRealtimeNanos())
            val dialog = RatePackageDialogFragment()
            val data = Gson().toJson(vehicleDTOList)
            val bundle = Bundle()
            bundle.putString("vehicledto", data)
            bundle.putInt("pos", selectedPos)
            bundle.putInt("eta", eta)
            bundle.putBoolean("isAvailable", isAvailable)
            bundle.putBoolean("isInCoverageArea", isInCoverageArea)
            bundle.putBoolean("isFromHomeFragment", isFromHomeFragment)
            dialog.arguments = bundle
            return dialog
        }

    }


}
