/*
 * Lets the user edit the ordered stops of a booking. Row 0 is the pickup, the last row is the
 * drop-off and any rows between are waypoints. The list comes from the booking in the intent, or
 * from the saved state after recreation, and is padded to at least two placeholder rows. A row is
 * filled by launching the place search or the saved-location screen. clickedPosition remembers
 * which row the answer belongs to, and setAddress refuses an address whose city differs from the
 * other chosen rows. Drag reordering goes through an ItemTouchHelper that forwards moves to the
 * adapter, and Continue writes pickup, drop-off and waypoints back into the booking once every row
 * has coordinates.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import net.mellefen.app.R
import net.mellefen.app.adapter.DropPathListAdapter
import net.mellefen.app.databinding.ActivityAddressSelectionBinding
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.listeners.ItemTouchHelperAdapterListener
import net.mellefen.app.listeners.ItemTouchHelperViewHolderListener
import net.mellefen.app.listeners.OnDropPathListChangedListener
import net.mellefen.app.listeners.OnStartDragListener
import net.mellefen.app.util.Log
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Utility

/**
 * Edits the stops of a booking: pickup first, drop-off last, extra stops in between. Stops can be
 * added, removed, reordered by dragging and changed through PlaceRecyclerActivity or the saved
 * locations. Continue returns the booking with its addressListForDragAndDrop under
 * INTENT_CURRENT_BOOKING.
 */
class AddressSelectionActivity : AppCompatActivity(), OnStartDragListener, OnDropPathListChangedListener,
        DropPathListAdapter.OnItemClickListener, DropPathListAdapter.OnSavedLocationClickListener {

    private lateinit var binding: ActivityAddressSelectionBinding
    /**
     * Booking received from the caller, or a new one; Continue returns it with the edited stops.
     */
    private var currentBookingDTO: BookingDTO? = null
    /**
     * Ordered stops shared with DropPathListAdapter, which gets this list instance, so every
     * change here is followed by notifyDataSetChanged.
     */
    private var addressList = ArrayList<AddressInfoDTO>()
    private var dropPathListAdapter: DropPathListAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Row whose address is being chosen in PlaceRecyclerActivity or SavedLocationActivity.
     */
    private var clickedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra yields null, and an empty booking is used instead.
        currentBookingDTO = intent.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO?
        if (currentBookingDTO == null) currentBookingDTO = BookingDTO()
        addressList = currentBookingDTO!!.addressListForDragAndDrop
        // After recreation the saved list replaces the intent's one, so added stops and chosen
        // addresses are kept. clickedPosition is restored so that a result arriving after
        // recreation fills the right row.
        if (savedInstanceState != null) {
            @Suppress("UNCHECKED_CAST")
            (savedInstanceState.getSerializable(STATE_ADDRESS_LIST) as ArrayList<AddressInfoDTO>?)?.let { addressList = it }
            clickedPosition = savedInstanceState.getInt(STATE_CLICKED_POSITION, 0)
        }
        // A booking always has a pickup and a drop-off row, even if not chosen yet.
        if (addressList.isEmpty()) addressList.add(newPlaceholder(getString(R.string.choose_pickup)))
        // The first add leaves at least one row, so this only adds the drop-off when a single row
        // exists; [pickup] becomes [pickup, drop placeholder].
        if (addressList.size < 2) addressList.add(newPlaceholder(getString(R.string.choose_drop)))

        // INTENT_STOP_INFO only changes the heading text.
        val isStopInfo = intent.getBooleanExtra(MellefenConst.INTENT_STOP_INFO, false)
        binding.addressTitleTextView.text = if (isStopInfo) getString(R.string.stops) else getString(R.string.delivering_to)
        // The map of the stops is not offered here; only the list is shown.
        binding.mapLayout.visibility = View.GONE
        binding.mapSubView.visibility = View.GONE

        binding.back.setOnClickListener { finish() }

        // The adapter works on addressList itself rather than on a copy.
        dropPathListAdapter = DropPathListAdapter(addressList, this, this, this)
        dropPathListAdapter!!.setOnItemClickListener(this)
        dropPathListAdapter!!.setOnSavedLocationClick(this)
        binding.dropRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.dropRecyclerView.adapter = dropPathListAdapter
        // The adapter also implements ItemTouchHelperAdapterListener, so drag moves go straight to
        // it.
        itemTouchHelper = ItemTouchHelper(DragCallback(dropPathListAdapter!!))
        itemTouchHelper!!.attachToRecyclerView(binding.dropRecyclerView)

        binding.addStopLayout.setOnClickListener {
            // A new stop goes just before the drop-off and is chosen right away.
            addressList.add(addressList.size - 1, newPlaceholder(getString(R.string.new_stop)))
            dropPathListAdapter!!.notifyDataSetChanged()
            // After the insert the new stop sits at size - 2; with [pickup, drop], index 1 is
            // inserted, size becomes 3 and the place search opens for row 1.
            openPlaces(addressList.size - 2)
        }

        binding.btnContinue.setOnClickListener { onContinue() }
    }

    /**
     * The list may differ from the intent's booking after edits, so it is saved together with the
     * pending row.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STATE_ADDRESS_LIST, addressList)
        outState.putInt(STATE_CLICKED_POSITION, clickedPosition)
    }

    /**
     * Builds a row whose line1 shows a prompt; no geopoint is set here.
     */
    private fun newPlaceholder(text: String): AddressInfoDTO {
        val addressDTO = AddressDTO()
        addressDTO.line1 = text
        return AddressInfoDTO(address = addressDTO)
    }

    /**
     * Placeholder rows have no coordinates; a chosen address always has them.
     */
    private fun isChosen(addressInfoDTO: AddressInfoDTO): Boolean {
        val geo = addressInfoDTO.geopoint
        // Both coordinates must be present, and the exact point (0.0, 0.0) also counts as not
        // chosen.
        return geo.latitude != null && geo.longitude != null &&
                !(geo.latitude == 0.0 && geo.longitude == 0.0)
    }

    private fun onContinue() {
        // Rows are checked in order and the first unchosen one stops Continue; row 0 gets the
        // pickup message, and any later row, stop or drop-off, gets the drop message.
        for ((position, addressInfoDTO) in addressList.withIndex()) {
            if (!isChosen(addressInfoDTO)) {
                val msg = if (position == 0) getString(R.string.alert_enter_pickup) else getString(R.string.alert_enter_drop)
                Utility.displayToast(this, msg, Toast.LENGTH_SHORT)
                return
            }
        }
        // The other fields are derived from the list: first row pickup, last row drop-off, rows 1
        // to size - 2 waypoints. With 4 rows the waypoints are rows 1 and 2; with 2 rows the range
        // 1 until 1 is empty.
        currentBookingDTO!!.addressListForDragAndDrop = addressList
        currentBookingDTO!!.pickup_address = addressList[0]
        currentBookingDTO!!.dropoff_address = addressList[addressList.size - 1]
        val waypoints = ArrayList<AddressInfoDTO>()
        for (i in 1 until addressList.size - 1) waypoints.add(addressList[i])
        currentBookingDTO!!.waypoints = waypoints

        val output = Intent()
        output.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
        setResult(Activity.RESULT_OK, output)
        finish()
    }

    private fun openPlaces(position: Int) {
        // Set before launching so that onActivityResult knows which row to fill.
        clickedPosition = position
        // The title follows the row's role; with two rows, position 1 equals size - 1 and gets the
        // drop-off title.
        val title = when (position) {
            0 -> getString(R.string.pickup_from)
            addressList.size - 1 -> getString(R.string.delivering_to)
            else -> getString(R.string.new_stop)
        }
        val intent = Intent(this, PlaceRecyclerActivity::class.java)
        intent.putExtra(MellefenConst.INTENT_TITLE, title)
        // Only the address comes back; the same-city rule is checked here, where placeholder rows
        // can be left out.
        intent.putExtra(MellefenConst.INTENT_ONLY_ADDRESSDTO, true)
        // An already chosen address is sent as the current selection; placeholder rows send none.
        if (isChosen(addressList[position]))
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, addressList[position])
        startActivityForResult(intent, MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * The chosen address replaces the row when it is in the same city (AddressDTO.line4) as every
     * other chosen row.
     */
    private fun setAddress(position: Int, addressInfoDTO: AddressInfoDTO) {
        // A position outside the current list is ignored.
        if (position < 0 || position >= addressList.size) return
        // Only other chosen rows are compared; placeholders and the row being replaced are
        // skipped, so the only chosen address may be changed to another city. A null line4 on the
        // new address compares as an empty string.
        for ((i, other) in addressList.withIndex()) {
            if (i != position && isChosen(other) &&
                    !other.address!!.line4.equals(addressInfoDTO.address?.line4 ?: "", ignoreCase = true)) {
                val msg = when (position) {
                    0 -> getString(R.string.alert_choose_pickup_in_same_city)
                    addressList.size - 1 -> getString(R.string.alert_choose_drop_in_same_city)
                    else -> getString(R.string.same_city_error)
                }
                Utility.displayToast(this, msg, Toast.LENGTH_LONG)
                return
            }
        }
        // Rows are stored with a non-null address, which the city check above dereferences on
        // later calls.
        if (addressInfoDTO.address == null) addressInfoDTO.address = AddressDTO()
        addressList[position] = addressInfoDTO
        dropPathListAdapter!!.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "requestCode: $requestCode resultCode:$resultCode")
        // The place search and the saved-location screen both answer with INTENT_SELECTED_ADDRESS.
        // Anything else, including a cancel, goes to the superclass.
        if (resultCode == Activity.RESULT_OK && data != null &&
                (requestCode == MellefenConst.PLACE_AUTOCOMPLETE_REQUEST_CODE ||
                        requestCode == MellefenConst.PLACE_SAVED_LOCATION_REQUEST_CODE)) {
            val selected = data.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS)
            // A result without the extra leaves the row unchanged.
            if (selected != null) setAddress(clickedPosition, selected as AddressInfoDTO)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // NO_POSITION means the row is no longer bound, and such clicks are dropped.
        if (position != RecyclerView.NO_POSITION) openPlaces(position)
    }

    override fun onSavedLocationClick(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // Same row bookkeeping as openPlaces, but no title or current address is sent to the
        // saved-location screen.
        clickedPosition = position
        startActivityForResult(Intent(this, SavedLocationActivity::class.java),
                MellefenConst.PLACE_SAVED_LOCATION_REQUEST_CODE)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // This is how a drag starts, because isLongPressDragEnabled returns false.
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onDropPathListChanged(address: ArrayList<AddressInfoDTO>) {
        Log.d(TAG, "onDropPathListChanged: " + address.size)
        // First and last rows change colour and prompt when rows move, so all rows are rebound
        // after the drag ends (see DragCallback.clearView).
    }

    /**
     * Drag by the row handle only (DropPathListAdapter starts it); swiping is off.
     */
    private inner class DragCallback(private val adapter: ItemTouchHelperAdapterListener) : ItemTouchHelper.Callback() {

        override fun isLongPressDragEnabled(): Boolean = false

        override fun isItemViewSwipeEnabled(): Boolean = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Only vertical moves are allowed; the swipe flags are 0.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder): Boolean {
            // Each step of a drag passes both adapter positions to the adapter. Returning true
            // tells ItemTouchHelper that the move took place.
            adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            adapter.onItemDismiss(viewHolder.adapterPosition)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Marks the row as picked up while a drag is active. The idle state that ends a drag
            // is passed on only to the superclass.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is ItemTouchHelperViewHolderListener) {
                viewHolder.onItemSelected()
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (viewHolder is ItemTouchHelperViewHolderListener) viewHolder.onItemClear()
            // Posted so that the full rebind runs after ItemTouchHelper has finished with the row,
            // not inside its callback.
            recyclerView.post { dropPathListAdapter?.notifyDataSetChanged() }
        }
    }

    companion object {

        private const val TAG = "AddressSelectionActivity"
        /**
         * Bundle keys for the edited list and the pending row in onSaveInstanceState.
         */
        private const val STATE_ADDRESS_LIST = "state_address_list"
        private const val STATE_CLICKED_POSITION = "state_clicked_position"
    }
}
