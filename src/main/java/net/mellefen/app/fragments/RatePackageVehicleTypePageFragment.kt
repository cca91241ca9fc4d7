/*
 * Shows a ListView backed by RatePackageCustomListAdapter, built from a vehicle list that arrives
 * as a JSON string argument together with a page position. newInstance stores the string and
 * position without converting anything, and onCreateView parses the list with one Gson instance
 * shared by the companion. When the list adapter reports a selection through reloadView, the
 * fragment passes it on to the LoadDetailView registered by setInterface, always with reload set
 * to true.
 */
package net.mellefen.app.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.mellefen.app.R
import net.mellefen.app.adapter.RatePackageCustomListAdapter
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehicleRateCardDTO

class RatePackageVehicleTypePageFragment : Fragment(), RatePackageCustomListAdapter.packageselected {
    private var vehicleDTOList: ArrayList<VehicleDTO> = ArrayList()
    private val vehicleRateCardDTO = VehicleRateCardDTO()
    private var pos: Int = 0
    /**
     * Set only through setInterface, which must happen before a row selection reaches reloadView,
     * or the lateinit access throws.
     */
    private lateinit var loadDetailView: LoadDetailView

    fun setInterface(loadDetailView: LoadDetailView) {
        this.loadDetailView = loadDetailView;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.rate_package_vehicle_type_inflate, container, false) as ViewGroup

        requireArguments().run {
            Log.d(TAG, this.toString())
            // The TypeToken keeps ArrayList<VehicleDTO> intact after erasure so the elements
            // deserialize as VehicleDTO.
            val type = object : TypeToken<ArrayList<VehicleDTO>>() {}.type
            vehicleDTOList = gson.fromJson<ArrayList<VehicleDTO>>(getString("vehiclePagerViewDTO"), type)
            // A missing "pos" key gives 0.
            pos = getInt("pos")
        }

        val mListView = view.findViewById<ListView>(R.id.listview)
        val adapter = RatePackageCustomListAdapter(requireContext(), R.layout.rate_list_view, pos, vehicleDTOList)
        // Registering this fragment is what routes row selections back into reloadView below.
        adapter.setInterface(this)
        mListView.adapter = adapter

        return view
    }

    override fun reloadView(vehicleDTO: VehicleDTO?, reload: Boolean, vehicleRateCardDTO: VehicleRateCardDTO?) {
        Log.d(TAG, "reloadView:pos $pos")
        // Both arguments are forced non-null, so a null vehicle or rate card from the adapter
        // throws NullPointerException here; the incoming reload flag is replaced with true.
        loadDetailView.reloadView(vehicleDTO!!, true, vehicleRateCardDTO!!)
    }

    interface LoadDetailView {
        fun reloadView(vehicleDTO: VehicleDTO, reload: Boolean, vehicleRateCardDTO: VehicleRateCardDTO)
    }

    companion object {
        private const val TAG = "PromBookingConfFragment"
        /**
         * One Gson instance is shared by every page fragment, since it lives in the companion
         * object.
         */
        private val gson = Gson()
        /**
         * The caller must pass JSON already serialized from an ArrayList<VehicleDTO>, because
         * onCreateView parses it with that type.
         */
        fun newInstance(vehicleDTOList: String, pos: Int): RatePackageVehicleTypePageFragment {
            Log.d(TAG, "newInstance: ")
            val mPromoBookingConfFragment = RatePackageVehicleTypePageFragment()
            val bundle = Bundle()
            bundle.putString("vehiclePagerViewDTO", vehicleDTOList)
            bundle.putInt("pos", pos)
            mPromoBookingConfFragment.arguments = bundle
            Log.d(TAG, "newInstance: ")
            return mPromoBookingConfFragment
        }
    }
}
