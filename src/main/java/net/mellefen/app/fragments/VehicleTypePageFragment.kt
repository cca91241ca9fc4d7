/*
 * Builds one page of a vehicle picker that shows up to three vehicle slots, filled in order from
 * the vehicle list passed in the fragment arguments. onCreateView fills each slot in turn: it sets
 * the name, the price of the chosen package and the icon, then dims or highlights the icon
 * depending on the selection kept in SingletonObject. That singleton is shared by every page and
 * also holds one package index per slot position. Tapping a slot either selects it through
 * callSelectView or, when it is already selected, opens the details through the LoadDetailView
 * callback. The host must call setIsForHouseShifting before the view is created and
 * setVehicleScreenSlidePageFragment before taps can reach it.
 */
package net.mellefen.app.fragments

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nex3z.flowlayout.FlowLayout
import com.squareup.picasso.Picasso

import net.mellefen.app.R
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehiclePagerViewDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.extensions.getCompatDrawable
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.Utility

class VehicleTypePageFragment : Fragment() {
    /**
     * Filled from the arguments in onCreateView; only entries 0, 1 and 2 are shown, and any
     * further entries are ignored.
     */
    private val vehicleDTOList: ArrayList<VehicleDTO> = ArrayList()
    /**
     * Read both while the view is built and when a slot is tapped, so changing it after
     * onCreateView changes tap behaviour but not the layout already built.
     */
    private var isForHouseShifting = false
    private var rootView: ViewGroup? = null
    /**
     * vehicleDTO, vehicleDTO1 and vehicleDTO2 are the same objects as vehicleDTOList[0], [1] and
     * [2]; callSelectView reads their packages for the price text.
     */
    private var vehicleDTO: VehicleDTO? = null
    private var vehicleDTO1: VehicleDTO? = null
    private var vehicleDTO2: VehicleDTO? = null
    private var priceTextView: TextView? = null
    private var priceTextView1: TextView? = null
    private var priceTextView2: TextView? = null
    /**
     * Host callback, null until setVehicleScreenSlidePageFragment is called; every call goes
     * through ?., so taps do nothing on the host side while it is unset.
     */
    private var loadDetailView: LoadDetailView? = null
    /**
     * Page index from the arguments; comparing it with singletonObject.viewpagerSelectedPos tells
     * whether the global selection lies on this page.
     */
    private var pos = 0
    private var vehicleIcon: ImageView? = null
    private var vehicleIcon1: ImageView? = null
    private var vehicleIcon2: ImageView? = null
    /**
     * Both colours are resolved in onCreateView and stay -1 if the fragment has no activity at
     * that moment.
     */
    private var vehicleSelectedColorId = -1
    private var vehicleUnselectedColorId = -1
    /**
     * Shared selection state: viewpagerSelectedPos plus vehicleSelectedViewPos identify the
     * selected page and slot, and first/second/thirdviewPackagePos hold a package index per slot
     * position, used the same way on every page.
     */
    private val singletonObject: SingletonObject = SingletonObject.getSingletonObject()
    private var cvLoadInfo: CardView? = null
    private var cvLoadInfo1: CardView? = null
    private var cvLoadInfo2: CardView? = null
    private var tvLoadInfo: TextView? = null
    private var tvLoadInfo2: TextView? = null
    private var tvLoadInfo1: TextView? = null
    private var tvMore: TextView? = null
    private var tvMore1: TextView? = null
    private var tvMore2: TextView? = null
    private var info: ImageView? = null
    private var info1: ImageView? = null
    private var info2: ImageView? = null
    private var mainLayout: LinearLayout? = null
    private var layout1: LinearLayout? = null
    private var layout2: LinearLayout? = null
    private var layout3: LinearLayout? = null
    /**
     * Rate card picked by the last callSelectView, handed to the host through selectedContractID.
     */
    private var vehicleRateCardDTO = VehicleRateCardDTO()
    /**
     * When false, each shown slot's availability icon gets the red rounded drawable.
     */
    private var isAvailable = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the same ViewGroup is returned at the end, and every view
        // lookup below goes through it.
        rootView = inflater.inflate(R.layout.vehicle_type_inflate, container, false) as ViewGroup
        vehicleSelectedColorId = activity?.resources?.getColor(R.color.color_FFC5F4FF) ?: -1
        vehicleUnselectedColorId = activity?.resources?.getColor(R.color.list_divider) ?: -1
        mainLayout = rootView!!.findViewById(R.id.mainLayout)
        // Throws if the fragment was created without arguments, so instances must come from
        // newInstance.
        val bundle = arguments!!
        Log.d(TAG, bundle.toString())
        // A missing or wrong-typed entry yields null here and then throws on the !! below.
        val vehiclePagerViewDTO = bundle.getSerializable("vehiclePagerViewDTO") as VehiclePagerViewDTO?
        vehicleDTOList.addAll(vehiclePagerViewDTO!!.vehicleDTOList)
        pos = bundle.getInt("pos")
        isAvailable = bundle.getBoolean("isAvailable")
        layout1 = rootView!!.findViewById(R.id.firstLayout)
        layout2 = rootView!!.findViewById(R.id.secondLayout)
        layout3 = rootView!!.findViewById(R.id.thirdLayout)
        Log.d(TAG, "onCreateView:vehicleDTOList " + vehicleDTOList.size)
        // Each slot block runs only when the list is long enough, so with an empty list no slot is
        // filled and the method just returns the inflated view.
        if (vehicleDTOList.size > 0) {
            // The weight sum grows by 4 for every slot shown, so one, two or three vehicles give
            // 4, 8 or 12.
            mainLayout!!.weightSum = 4f
            layout1!!.visibility = View.VISIBLE
            vehicleDTO = vehicleDTOList[0]
            val vehicleNameTextView1 = rootView!!.findViewById<TextView>(R.id.vehicle_name)
            priceTextView = rootView!!.findViewById(R.id.priceTextView)
            cvLoadInfo = rootView!!.findViewById(R.id.cv_load_info)
            tvLoadInfo = rootView!!.findViewById(R.id.tv_load_info)
            info = rootView!!.findViewById(R.id.iv_info)
            tvMore = rootView!!.findViewById(R.id.tv_load_info_detail)
            Log.d(TAG, "isForHouseShifting " + isForHouseShifting)
            // House-shifting mode hides the price, info icon and availability icon, and shows the
            // first capacity entry as the label. Both the label and the "more" view open the full
            // capacity sheet.
            if (isForHouseShifting) {
                rootView?.findViewById<ImageView>(R.id.availabilityIcon)?.visibility = View.GONE

                priceTextView?.visibility = View.GONE
                info?.visibility = View.GONE
                if (vehicleDTO!!.vehicle_capacity.isNotEmpty()) {
                    tvMore?.visibility = View.VISIBLE
                    tvLoadInfo?.text = vehicleDTO!!.vehicle_capacity[0]
                    tvLoadInfo?.setOnClickListener {
                        // showVehicleCapacity uses requireContext and requireActivity, which throw
                        // once the fragment is detached, so the click is dropped when there is no
                        // activity or it is finishing.
                        if (activity == null || requireActivity().isFinishing) {
                            return@setOnClickListener
                        }
                        showVehicleCapacity(vehicleDTO!!.vehicle_capacity)
                    }
                    tvMore?.setOnClickListener {
                        if (activity == null || requireActivity().isFinishing) {
                            return@setOnClickListener
                        }
                        showVehicleCapacity(vehicleDTO!!.vehicle_capacity)
                    }
                }
            }
            vehicleNameTextView1!!.text = vehicleDTO!!.alias_name
            // greyscale filter for vehicles that are not selected
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            val availabilityIcon = rootView!!.findViewById<ImageView>(R.id.availabilityIcon)
            // The drawable is swapped even in house-shifting mode, where this icon has already
            // been set to GONE.
            if (!isAvailable) {
                availabilityIcon.setImageDrawable(requireContext().getCompatDrawable(R.drawable.rounded_corner_red))
            }
            // -1 means no package has been chosen yet for slot 0, so a default is computed.
            // Otherwise a stored index past the last package is reset to 0. For example, with 2
            // packages and a stored 3, 1 < 3 resets it to 0, while a stored 1 is kept.
            if (singletonObject.firstviewPackagePos == -1) {
                singletonObject.firstviewPackagePos = Utility.getDefaultContractPosition(vehicleDTO!!.packages)
            } else {
                if (vehicleDTO!!.packages.size - 1
                    < singletonObject.firstviewPackagePos
                ) {
                    singletonObject.firstviewPackagePos = 0
                }
            }
            // Every entry of packages must be a VehicleRateCardDTO with a non-null
            // description.base, or the cast or !! throws. The price shown is the currency string
            // followed by the base text of the chosen package, and the tag keeps that package's
            // title.
            priceTextView!!.text = getString(R.string.Rs) + (vehicleDTO!!.packages[singletonObject.firstviewPackagePos] as VehicleRateCardDTO).description!!.base!!.text
            priceTextView!!.tag = (vehicleDTO!!.packages[singletonObject.firstviewPackagePos] as VehicleRateCardDTO).title
            vehicleIcon = rootView!!.findViewById(R.id.vehicleIcon)
            vehicleIcon!!.colorFilter = filter
            val vehicleAppIconName = vehicleDTO!!.vehicle_app_icon_name
            Log.d(TAG, "onCreateView:vehicle $vehicleAppIconName")
            // getIdentifier returns 0 when no mipmap has that name. In that case the icon is
            // loaded from icons.detail through Picasso, with a placeholder shown meanwhile.
            val drawableId = requireContext().resources.getIdentifier(vehicleAppIconName, "mipmap", requireContext().packageName)
            if (drawableId != 0) {
                vehicleIcon!!.setImageResource(drawableId)
            } else {
                val imageUrl = Utility.getAbsoluteUrl(
                    requireContext(),
                    vehicleDTO!!.icons!!.detail
                )
                Picasso.get().load(imageUrl).placeholder(R.mipmap.vehicle_placeholder)
                    .into(vehicleIcon)
            }

            // Outside house-shifting mode, tapping the slot that is already selected (same page,
            // slot 0) opens its details, and any other tap selects it. In house-shifting mode
            // every tap selects.
            layout1?.setOnClickListener {
                val vehicleDTO = vehicleDTOList[0]
                if (!isForHouseShifting) {
                    if (singletonObject.viewpagerSelectedPos == pos &&
                        singletonObject.vehicleSelectedViewPos == 0
                    ) {
                        Log.d(
                            TAG,
                            "onClick:loaddetailview0 " + SystemClock.elapsedRealtimeNanos()
                        )
                        loadDetailView?.loadVehicleDetailView(vehicleDTO, vehicleDTOList, 0)
                    } else {
                        callSelectView(0, vehicleDTO)
                    }
                } else {
                    callSelectView(0, vehicleDTO)
                }
            }
            // The info icon opens the details directly and leaves the selection unchanged.
            info?.setOnClickListener {
                val vehicleDTO = vehicleDTOList[0]
                loadDetailView?.loadVehicleDetailView(vehicleDTO, vehicleDTOList, 0)
            }
            // When the shared selection points at this page and slot 0, the icon is enlarged to
            // the selected dimensions and shown in full colour, and the cards are recoloured.
            if (singletonObject.viewpagerSelectedPos == pos &&
                singletonObject.vehicleSelectedViewPos == 0
            ) {
                val params = vehicleIcon!!.layoutParams
                params.width = requireContext().resources.getDimensionPixelSize(
                    R.dimen.vehicle_selected_width
                )
                params.height = requireContext().resources.getDimensionPixelSize(
                    R.dimen.vehicle_selected_height
                )
                vehicleIcon!!.layoutParams = params
                // full colour for the selected vehicle
                matrix.setSaturation(1f)
                val filter1 = ColorMatrixColorFilter(matrix)
                vehicleIcon!!.colorFilter = filter1
                // Cards 1 and 2 are looked up by id because cvLoadInfo1 and cvLoadInfo2 are only
                // assigned by the later slot blocks and are still null here.
                cvLoadInfo?.setCardBackgroundColor(vehicleSelectedColorId)
                ((rootView!!.findViewById<View>(R.id.cv_load_info1)) as CardView).setCardBackgroundColor(
                    vehicleUnselectedColorId
                )
                (rootView!!.findViewById<View>(R.id.cv_load_info2) as CardView?)?.setCardBackgroundColor(vehicleUnselectedColorId)
            }
        }
        if (vehicleDTOList.size > 1) {
            // Slot 1 repeats the slot-0 steps with its own views and uses secondviewPackagePos for
            // the package index.
            mainLayout!!.weightSum = 8f
            layout2!!.visibility = View.VISIBLE
            vehicleDTO1 = vehicleDTOList[1]
            val vehicleNameTextView = rootView!!.findViewById<TextView>(R.id.vehicle_name1)
            priceTextView1 = rootView!!.findViewById(R.id.priceTextView1)
            cvLoadInfo1 = rootView!!.findViewById(R.id.cv_load_info1)
            tvLoadInfo1 = rootView!!.findViewById(R.id.tv_load_info1)
            info1 = rootView!!.findViewById(R.id.iv_info1)
            tvMore1 = rootView!!.findViewById(R.id.tv_load_info_detail1)
            if (isForHouseShifting) {

                priceTextView1?.visibility = View.GONE
                info1?.visibility = View.GONE
                rootView?.findViewById<ImageView>(R.id.availabilityIcon1)?.visibility = View.GONE
                if (vehicleDTO1!!.vehicle_capacity.isNotEmpty()) {
                    tvMore1?.visibility = View.VISIBLE
                    tvLoadInfo1?.text = vehicleDTO1!!.vehicle_capacity[0]
                    tvLoadInfo1?.setOnClickListener {
                        if (activity == null || requireActivity().isFinishing) return@setOnClickListener
                        showVehicleCapacity(vehicleDTO1!!.vehicle_capacity)
                    }
                    tvMore1?.setOnClickListener {
                        if (activity == null || requireActivity().isFinishing) return@setOnClickListener
                        showVehicleCapacity(vehicleDTO1!!.vehicle_capacity)
                    }
                }
            }
            vehicleNameTextView!!.text = vehicleDTO1!!.alias_name
            val availabilityIcon = rootView!!.findViewById<ImageView>(R.id.availabilityIcon1)
            if (!isAvailable) {
                availabilityIcon.setImageDrawable(requireContext().getCompatDrawable(R.drawable.rounded_corner_red))
            }
            Log.d(TAG, "onCreateView:first " + singletonObject.secondviewPackagePos)
            // Same default-or-reset rule as slot 0: -1 takes the computed default, and an index
            // past the last package becomes 0.
            if (singletonObject.secondviewPackagePos == -1) {
                singletonObject.secondviewPackagePos = Utility.getDefaultContractPosition(vehicleDTO1!!.packages)
            } else {
                if (vehicleDTO1!!.packages.size - 1
                    < singletonObject.secondviewPackagePos
                ) {
                    singletonObject.secondviewPackagePos = 0
                }
            }
            // Same precondition as slot 0: the chosen package must be a VehicleRateCardDTO with a
            // base text.
            priceTextView1!!.text = getString(R.string.Rs) + (vehicleDTO1!!.packages[singletonObject.secondviewPackagePos] as VehicleRateCardDTO).description!!.base!!.text
            priceTextView1!!.tag = (vehicleDTO1!!.packages[singletonObject.secondviewPackagePos] as VehicleRateCardDTO).title
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            vehicleIcon1 = rootView!!.findViewById(R.id.vehicleIcon1)
            vehicleIcon1!!.colorFilter = filter
            val vehicleAppIconName = vehicleDTO1!!.vehicle_app_icon_name
            // As for slot 0, a missing mipmap (id 0) falls back to the network icon.
            val drawableId = requireContext().resources.getIdentifier(vehicleAppIconName, "mipmap", requireContext().packageName)
            if (drawableId != 0) {
                vehicleIcon1!!.setImageResource(drawableId)
            } else {
                val imageUrl =
                    Utility.getAbsoluteUrl(requireContext(), vehicleDTO1!!.icons!!.detail)
                Picasso.get().load(imageUrl).placeholder(R.mipmap.vehicle_placeholder)
                    .into(vehicleIcon1)
            }

            // Same select-or-open rule as slot 0, applied to index 1.
            layout2?.setOnClickListener {
                val vehicleDTO = vehicleDTOList[1]
                if (!isForHouseShifting) {
                    if (singletonObject.viewpagerSelectedPos == pos &&
                        singletonObject.vehicleSelectedViewPos == 1
                    ) {
                        loadDetailView?.loadVehicleDetailView(vehicleDTO, vehicleDTOList, 1)
                    } else {
                        callSelectView(1, vehicleDTO)
                    }
                } else {
                    callSelectView(1, vehicleDTO)
                }
            }
            info1?.setOnClickListener {
                val vehicleDTO = vehicleDTOList[1]
                loadDetailView?.loadVehicleDetailView(vehicleDTO, vehicleDTOList, 1)
            }
            // Highlights slot 1 when it holds the shared selection. Slot 0's card field is already
            // assigned, but card 2 is looked up by id because cvLoadInfo2 is still null.
            if (singletonObject.viewpagerSelectedPos == pos &&
                singletonObject.vehicleSelectedViewPos == 1
            ) {
                val params = vehicleIcon1!!.layoutParams
                params.width = requireContext().resources.getDimensionPixelSize(
                    R.dimen.vehicle_selected_width
                )
                params.height = requireContext().resources.getDimensionPixelSize(
                    R.dimen.vehicle_selected_height
                )
                vehicleIcon1!!.layoutParams = params
                matrix.setSaturation(1f)
                val filter1 = ColorMatrixColorFilter(matrix)
                vehicleIcon1!!.colorFilter = filter1
                cvLoadInfo?.setCardBackgroundColor(vehicleUnselectedColorId)
                cvLoadInfo1?.setCardBackgroundColor(vehicleSelectedColorId)
                (rootView!!.findViewById<View>(R.id.cv_load_info2) as CardView).setCardBackgroundColor(
                    vehicleUnselectedColorId
                )
            }
        }
        if (vehicleDTOList.size > 2) {
            // Slot 2 uses thirdviewPackagePos; by the time its highlight runs, all three card
            // fields have been assigned.
            mainLayout!!.weightSum = 12f
            layout3!!.visibility = View.VISIBLE
            vehicleDTO2 = vehicleDTOList[2]
            val vehicleNameTextView2 = rootView!!.findViewById<TextView>(R.id.vehicle_name2)
            priceTextView2 = rootView!!.findViewById(R.id.priceTextView2)
            cvLoadInfo2 = rootView!!.findViewById(R.id.cv_load_info2)
            tvLoadInfo2 = rootView!!.findViewById(R.id.tv_load_info2)
            info2 = rootView!!.findViewById(R.id.iv_info2)
            tvMore2 = rootView!!.findViewById(R.id.tv_load_info_detail2)
            if (isForHouseShifting) {

                priceTextView2?.visibility = View.GONE
                info2?.visibility = View.GONE
                rootView?.findViewById<ImageView>(R.id.availabilityIcon2)?.visibility = View.GONE
                if (vehicleDTO2!!.vehicle_capacity.isNotEmpty()) {
                    tvMore2?.visibility = View.VISIBLE
                    tvLoadInfo2?.text = vehicleDTO2!!.vehicle_capacity[0]
                    tvLoadInfo2?.setOnClickListener {
                        if (activity == null || requireActivity().isFinishing) return@setOnClickListener
                        showVehicleCapacity(vehicleDTO2!!.vehicle_capacity)
                    }
                    tvMore2?.setOnClickListener {
                        if (activity == null || requireActivity().isFinishing) return@setOnClickListener
                        showVehicleCapacity(vehicleDTO2!!.vehicle_capacity)
                    }
                }
            }
            vehicleNameTextView2!!.text = vehicleDTO2!!.alias_name
            val availabilityIcon = rootView!!.findViewById<ImageView>(R.id.availabilityIcon2)
            if (!isAvailable) {
                availabilityIcon.setImageDrawable(requireContext().getCompatDrawable(R.drawable.rounded_corner_red))
            }
            Log.d(TAG, "onCreateView:first " + singletonObject.thirdviewPackagePos)
            // Same default-or-reset rule for the third slot's package index.
            if (singletonObject.thirdviewPackagePos == -1) {
                singletonObject.thirdviewPackagePos = Utility.getDefaultContractPosition(vehicleDTO2!!.packages)
            } else {
                if (vehicleDTO2!!.packages.size - 1
                    < singletonObject.thirdviewPackagePos
                ) {
                    singletonObject.thirdviewPackagePos = 0
                }
            }
            priceTextView2!!.text = getString(R.string.Rs) + (vehicleDTO2!!.packages[singletonObject.thirdviewPackagePos] as VehicleRateCardDTO).description!!.base!!.text
            priceTextView2!!.tag = (vehicleDTO2!!.packages[singletonObject.thirdviewPackagePos] as VehicleRateCardDTO).title
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            vehicleIcon2 = rootView!!.findViewById(R.id.vehicleIcon2)
            vehicleIcon2!!.colorFilter = filter
            val vehicleAppIconName = vehicleDTO2!!.vehicle_app_icon_name
            val drawableId = requireContext().resources.getIdentifier(vehicleAppIconName, "mipmap", requireContext().packageName)
            if (drawableId != 0) {
                vehicleIcon2!!.setImageResource(drawableId)
            } else {
                val imageUrl =
                    Utility.getAbsoluteUrl(requireContext(), vehicleDTO2!!.icons!!.detail)
                Picasso.get().load(imageUrl).placeholder(R.mipmap.vehicle_placeholder)
                    .into(vehicleIcon2)
            }

            // Same select-or-open rule as the other slots, applied to index 2.
            layout3!!.setOnClickListener {
                val vehicleDTO = vehicleDTOList[2]
                if (!isForHouseShifting) {
                    if (singletonObject.viewpagerSelectedPos == pos &&
                        singletonObject.vehicleSelectedViewPos == 2
                    ) {
                        loadDetailView?.loadVehicleDetailView(vehicleDTO, vehicleDTOList, 2)
                    } else {
                        callSelectView(2, vehicleDTO)
                    }
                } else {
                    callSelectView(2, vehicleDTO)
                }
            }
            info2?.setOnClickListener {
                val vehicleDTO = vehicleDTOList[2]
                loadDetailView?.loadVehicleDetailView(vehicleDTO, vehicleDTOList, 2)
            }
            // Highlights slot 2 when it is selected and recolours all three cards through their
            // fields.
            if (singletonObject.viewpagerSelectedPos == pos &&
                singletonObject.vehicleSelectedViewPos == 2
            ) {
                val params = vehicleIcon2!!.layoutParams
                params.width = requireContext().resources.getDimensionPixelSize(
                    R.dimen.vehicle_selected_width
                )
                params.height = requireContext().resources.getDimensionPixelSize(
                    R.dimen.vehicle_selected_height
                )
                vehicleIcon2!!.layoutParams = params
                matrix.setSaturation(1f)
                val filter1 = ColorMatrixColorFilter(matrix)
                vehicleIcon2!!.colorFilter = filter1
                cvLoadInfo?.setCardBackgroundColor(vehicleUnselectedColorId)
                cvLoadInfo1?.setCardBackgroundColor(vehicleUnselectedColorId)
                cvLoadInfo2?.setCardBackgroundColor(vehicleSelectedColorId)
            }
        }
        // Selection visuals such as icon size and colour filter are set only here, during view
        // creation.
        return rootView
    }

    /**
     * Makes the given slot the shared selection. It first whitens all three layouts and stores
     * this page and slot in the singleton, then marks the chosen layout. If that slot has a
     * package index, it writes the base text into the tapped DTO's packageText, stores the rate
     * card, and calls selectedContractID followed by reLoadVehicleView(dto, true, pos). Icon size
     * and filter are not touched here.
     */
    private fun callSelectView(layoutPos: Int, selectedVehicleDTO: VehicleDTO) {
        layout1!!.setBackgroundResource(R.color.White)
        layout2!!.setBackgroundResource(R.color.White)
        layout3!!.setBackgroundResource(R.color.White)
        singletonObject.viewpagerSelectedPos = pos
        singletonObject.vehicleSelectedViewPos = layoutPos
        when (layoutPos) {
            0 -> {
                layout1!!.setBackgroundResource(R.drawable.selected_vehicle_background)
                // While the slot's package index is still -1, only the background changes and the
                // host is not notified.
                if (singletonObject.firstviewPackagePos != -1) {
                    // Listeners pass vehicleDTOList[slot], which is the same object as the
                    // matching field, so the text and the rate card come from one package.
                    selectedVehicleDTO.packageText =
                        (vehicleDTO!!.packages[singletonObject.firstviewPackagePos] as VehicleRateCardDTO).description!!.base!!.text
                    vehicleRateCardDTO =
                        selectedVehicleDTO.packages[singletonObject.firstviewPackagePos] as VehicleRateCardDTO
                    loadDetailView?.selectedContractID(vehicleRateCardDTO)
                    loadDetailView?.reLoadVehicleView(selectedVehicleDTO, true, pos)
                }
            }
            1 -> {
                layout2!!.setBackgroundResource(R.drawable.selected_vehicle_background)
                if (singletonObject.secondviewPackagePos != -1) {
                    selectedVehicleDTO.packageText =
                        (vehicleDTO1!!.packages[singletonObject.secondviewPackagePos] as VehicleRateCardDTO).description!!.base!!.text
                    vehicleRateCardDTO = selectedVehicleDTO.packages[singletonObject.secondviewPackagePos] as VehicleRateCardDTO
                    loadDetailView?.selectedContractID(vehicleRateCardDTO)
                    loadDetailView?.reLoadVehicleView(selectedVehicleDTO, true, pos)
                }
            }
            2 -> {
                layout3!!.setBackgroundResource(R.drawable.selected_vehicle_background)
                if (singletonObject.thirdviewPackagePos != -1) {
                    selectedVehicleDTO.packageText =
                        (vehicleDTO2!!.packages[singletonObject.thirdviewPackagePos] as VehicleRateCardDTO).description!!.base!!.text
                    vehicleRateCardDTO = selectedVehicleDTO.packages[singletonObject.thirdviewPackagePos] as VehicleRateCardDTO
                    loadDetailView?.selectedContractID(vehicleRateCardDTO)
                    loadDetailView?.reLoadVehicleView(selectedVehicleDTO, true, pos)
                }
            }
            else -> Log.i(TAG, "invalid pos")
        }
    }

    /**
     * Registers the host callback used for details, contract selection and reloads.
     */
    fun setVehicleScreenSlidePageFragment(loadDetailView: LoadDetailView) {
        this.loadDetailView = loadDetailView
    }

    /**
     * Must be set before onCreateView runs, because the layout reads it only there.
     */
    fun setIsForHouseShifting(isForHouseShifting: Boolean) {
        this.isForHouseShifting = isForHouseShifting
    }

    /**
     * Sends an analytics event, then builds a bottom sheet in code. The sheet holds a title and a
     * FlowLayout containing one inflated chip per capacity entry, with the text trimmed. Paddings
     * and spacings are raw pixel values. requireContext and requireActivity throw when detached,
     * which is why the callers check the activity first.
     */
    private fun showVehicleCapacity(infoArray: Array<String>) {
        Utility.callCleverTapPush(
            requireContext(),
            MellefenConst.HOUSE_SHIFTING_VEHICLE_DETAILS
        )
        val llParent = LinearLayout(activity)
        llParent.setPadding(20, 20, 20, 20)
        llParent.orientation = LinearLayout.VERTICAL

        llParent.background = activity?.getCompatDrawable(R.drawable.bottomsheet_background)

        val textView = TextView(activity)
        textView.text = "Items you can fit"
        textView.textSize = 20f
        textView.setTextColor(this.resources.getColor(R.color.black))
        llParent.addView(textView)

        val flowLayout = FlowLayout(activity)
        flowLayout.rowSpacing = 10f
        flowLayout.childSpacing = 10
        flowLayout.setPadding(0, 30, 0, 0)
        val layoutInflater = LayoutInflater.from(activity)
        for (info_item in infoArray) {
            // Inflated with a null parent, so the root's layout attributes from XML are not
            // applied and FlowLayout supplies default params.
            val v = layoutInflater.inflate(R.layout.vehicle_capacity_info, null, false)
            v.findViewById<TextView>(R.id.tv_load_info).text = info_item.trim()
            flowLayout.addView(v)
        }
        llParent.addView(flowLayout)
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(llParent)
        // The dialog's own sheet container is made transparent, so only llParent's background
        // drawable shows.
        val bottomSheetView =
            dialog.window?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        bottomSheetView?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Implemented by the host. loadVehicleDetailView opens details for a slot, reLoadVehicleView
     * is told about a new selection on page currentview, and selectedContractID receives the
     * chosen rate card.
     */
    interface LoadDetailView {
        fun loadVehicleDetailView(vehicleDTO: VehicleDTO?, vehicleDTOList: ArrayList<VehicleDTO>?, selectedPos: Int)
        fun reLoadVehicleView(vehicleDTO: VehicleDTO?, isFromFragment: Boolean, currentview: Int)
        fun selectedContractID(vehicleRateCardDTO: VehicleRateCardDTO)
    }

    companion object {
        private const val TAG = "PromBookingConfFragment"
        /**
         * Stores the arguments under the same keys onCreateView reads. The callback and
         * house-shifting flag are not in the bundle, so a fragment recreated by the system from
         * its arguments starts with loadDetailView null and isForHouseShifting false until the
         * setters run again.
         */
        fun newInstance(vehiclePagerViewDTO: VehiclePagerViewDTO, pos: Int, isAvailable: Boolean): VehicleTypePageFragment {
            Log.d(TAG, "newInstance:newInstance ")
            val fragment = VehicleTypePageFragment()
            val bundle = Bundle()
            bundle.putSerializable("vehiclePagerViewDTO", vehiclePagerViewDTO)
            bundle.putInt("pos", pos)
            bundle.putBoolean("isAvailable", isAvailable)
            fragment.arguments = bundle
            return fragment
        }
    }
}
