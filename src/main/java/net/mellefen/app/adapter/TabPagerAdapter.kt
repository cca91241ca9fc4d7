/*
 * Builds the My Trips pager's fragments by position: 0 is current trips, 1 is past trips, and any
 * other position is upcoming trips. getCount returns mNumOfTabs unchanged, so the caller's tab
 * count decides how many positions are requested.
 */
package net.mellefen.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import net.mellefen.app.fragments.MyTripsCurrentFragment
import net.mellefen.app.fragments.MyTripsPastFragment
import net.mellefen.app.fragments.MyTripsUpComingFragment

/**
 * view pager adapter for my trips tabs
 *
 * @property mNumOfTabs number of tabs
 */
class TabPagerAdapter(fm: FragmentManager, private val mNumOfTabs: Int) :
    FragmentStatePagerAdapter(
        fm
    ) {

    override fun getCount(): Int {
        return mNumOfTabs
    }

    override fun getItem(position: Int): Fragment {

        // A new fragment instance is created on every call, and the state pager manages it from
        // then on.
        when (position) {

            0 -> return MyTripsCurrentFragment()
            1 -> return MyTripsPastFragment()
            else -> return MyTripsUpComingFragment()
        }
    }
}
