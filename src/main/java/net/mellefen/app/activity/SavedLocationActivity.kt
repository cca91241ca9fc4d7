/*
 * Shows the saved addresses held in StaticClass.savedLocations and returns the one the user taps
 * to the calling activity. onCreate shows either the list or the noAddress message, depending on
 * whether the list has entries. onItemClick marks the chosen AddressInfoDTO as a saved location
 * and finishes with RESULT_OK.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import net.mellefen.app.R
import net.mellefen.app.adapter.SavedLocationAdapter
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.WrapContentLinearLayoutManager

/**
 * Activity to display the list of saved locations
 */
class SavedLocationActivity : AppCompatActivity(), SavedLocationAdapter.OnItemClickListener {

    private var savedLocationAdapter: SavedLocationAdapter? = null
    private val TAG = "SavedLocationActivity"
    private var noAddress: TextView? = null
    private var savedRecyclerView: RecyclerView? = null
    /**
     * Replaced in onCreate by the StaticClass.savedLocations reference, so the items here are the
     * shared objects, not copies.
     */
    private var savedAddrList: ArrayList<AddressInfoDTO>? = ArrayList()
    private var sessionManager: SessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_location)
        Utility.callCleverTapPush(this, MellefenConst.SAVED_PLACE_LIST_SCREEN)
        findViewById<ImageView>(R.id.back).setOnClickListener{finish()}
        noAddress = findViewById(R.id.noAddress)
        savedRecyclerView = findViewById(R.id.savedRecyclerView)
        sessionManager = SessionManager(this)
        savedAddrList = StaticClass.savedLocations

        Log.d(TAG, "response: locationDTOList: " + savedAddrList!!.size)

        // An empty list shows the noAddress text instead of the RecyclerView. The adapter and the
        // click listener are set up only when there is at least one address.
        if (savedAddrList != null && savedAddrList!!.size > 0) {
            noAddress!!.visibility = View.GONE
            savedRecyclerView!!.visibility = View.VISIBLE
            /*Set layout type*/
            savedRecyclerView!!.layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            /* set the adapter */
            savedLocationAdapter = SavedLocationAdapter(savedAddrList!!)
            savedRecyclerView!!.adapter = savedLocationAdapter
            savedLocationAdapter!!.setOnItemClickListener(this)
        } else {
            noAddress!!.visibility = View.VISIBLE
            savedRecyclerView!!.visibility = View.GONE
        }

    }

    /**
     * position indexes savedAddrList, the same list handed to the adapter, so it maps to the
     * tapped row. Setting isSavedLocation changes the shared object in StaticClass.savedLocations
     * as well as the one returned under INTENT_SELECTED_ADDRESS.
     */
    override fun onItemClick(view: View, position: Int) {
        Log.d(TAG, "inside clicked")
        val output = Intent()
        val dto = savedAddrList!![position]
        dto.isSavedLocation = true
        Log.d(TAG, "inside clicked")
        output.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, dto)
        setResult(Activity.RESULT_OK, output)
        finish()
    }

    /**
     * Both lifecycle overrides only pass the call on to the superclass.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
