/*
 * Supplies the pages of a tabbed vehicle view: the first tab lists rate packages by vehicle type,
 * and every other tab shows detail for one vehicle. Both the vehicle list and the single vehicle
 * are turned into JSON once at construction, so the pages get snapshots taken at that time. The
 * first page reports selections back through LoadDetailView, and this adapter forwards them to the
 * packageselected listener set with setInterface.
 */
package net.mellefen.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.google.gson.Gson

import java.util.ArrayList

import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.fragments.DetailViewFragment
import net.mellefen.app.fragments.RatePackageVehicleTypePageFragment

class DetailTabPagerAdapter(
    fm: FragmentManager,
    private val mNumOfTabs: Int,
    vehicleDTOList: ArrayList<VehicleDTO>,
    private val selectedPos: Int,
    vehicleDTO: VehicleDTO
) : FragmentStatePagerAdapter(fm), RatePackageVehicleTypePageFragment.LoadDetailView {
    private val gson = Gson()
    private val vehicledtolistStr = gson.toJson(vehicleDTOList)
    /**
     * This property holds a JSON string and shadows the constructor's VehicleDTO parameter of the
     * same name.
     */
    private val vehicleDTO = gson.toJson(vehicleDTO)
    private var packageSelected: packageselected? = null

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment
        when (position) {
            0 -> {

                // Each new first-page fragment gets this adapter as its listener, so pages
                // recreated by the pager keep forwarding selections.
                fragment = RatePackageVehicleTypePageFragment.newInstance(
                    vehicledtolistStr,
                    selectedPos
                )
                (fragment as RatePackageVehicleTypePageFragment).setInterface(this)
            }
            else -> {
                fragment = DetailViewFragment.newInstance(vehicleDTO)
            }
        }

        return fragment
    }

    override fun getCount(): Int {
        // get item count - equal to number of tabs
        return mNumOfTabs
    }

    override fun reloadView(vehicleDTO: VehicleDTO, reload: Boolean,
                            vehicleRateCardDTO: VehicleRateCardDTO) {
        // setInterface must have been called before the first page triggers this call, or the !!
        // throws.
        packageSelected!!.reloadView(vehicleDTO, reload, vehicleRateCardDTO)
    }

    interface packageselected {
        fun reloadView(vehicleDTO: VehicleDTO,
                       reload: Boolean,
                       vehicleRateCardDTO: VehicleRateCardDTO)
    }

    fun setInterface(packageSelected: packageselected) {
        this.packageSelected = packageSelected
    }
}
