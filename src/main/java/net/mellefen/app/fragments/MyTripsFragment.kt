package net.mellefen.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout

import net.mellefen.app.R
import net.mellefen.app.activity.MainActivity
import net.mellefen.app.adapter.TabPagerAdapter
import net.mellefen.app.databinding.FragmentMytripsBinding
import net.mellefen.app.util.Log
import net.mellefen.app.util.MellefenConst

/**
 * Host of the My Trips tabs: current, past and upcoming trips, each a page of TabPagerAdapter.
 */
class MyTripsFragment : Fragment() {

    private val TAG = MyTripsFragment::class.java.simpleName
    private var binding: FragmentMytripsBinding? = null

    /**
     * MainActivity's Back goes to Home only while this is false.
     */
    val isButtonLayoutVisible: Boolean
        get() = binding?.buttonLayout?.visibility == View.VISIBLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMytripsBinding.inflate(inflater, container, false)
        val binding = binding!!

        // The activity's toolbar shows this screen's title in place of home's Now / Later.
        val toolbar = requireActivity().findViewById<View>(R.id.tool_bar)
        toolbar.findViewById<View>(R.id.timeLayout).visibility = View.GONE
        toolbar.findViewById<TextView>(R.id.tv_title).apply { visibility = View.VISIBLE; text = "My Trips" }

        // The button layout (new booking / quick book) is not offered on this screen.
        binding.buttonLayout.visibility = View.GONE
        binding.newBookingButton.visibility = View.GONE
        binding.quickBookButton.visibility = View.GONE

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(TAB_CURRENT))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(TAB_PAST))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(TAB_UPCOMING))
        binding.tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        // The tab pages are children of this fragment, so rebook / reschedule results started
        // from them come back to the page that started them.
        binding.pager.adapter = TabPagerAdapter(childFragmentManager, binding.tabLayout.tabCount)
        binding.pager.offscreenPageLimit = binding.tabLayout.tabCount
        binding.pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.d(TAG, "onTabSelected: " + tab.position)
                binding.pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.newBookingButton.setOnClickListener {
            if (activity is MainActivity) {
                (activity as MainActivity).displaySelectedFragment(MellefenConst.DISP_VIEW_HOME)
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        private const val TAB_CURRENT = "Current"
        private const val TAB_PAST = "Past"
        private const val TAB_UPCOMING = "Upcoming"
    }
}
