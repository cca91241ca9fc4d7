/*
 * Shows the item categories in a list whose rows read the shared selectedItems, seeded from the
 * incoming booking. Row taps add or remove an id and redraw the list. Continue refuses an empty
 * choice, and otherwise hands back a copy of the ids inside the booking.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList

import net.mellefen.app.R
import net.mellefen.app.adapter.MovingItemsListAdapter
import net.mellefen.app.databinding.ActivityMovingLabourBinding
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.util.Log
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

/**
 * Lets the user pick what is being moved (StaticClass.itemCategoryList). Continue returns the
 * booking from INTENT_CURRENT_BOOKING with its item_category set, under the same extra; Skip and
 * Back leave it unchanged.
 */
class MovingLabourActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMovingLabourBinding
    private var currentBookingDTO: BookingDTO? = null
    /**
     * Ids of the chosen categories. The adapter holds this same list, so a change shows after
     * notifyDataSetChanged.
     */
    private val selectedItems = ArrayList<Int>()
    private var movingItemsListAdapter: MovingItemsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMovingLabourBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this, MellefenConst.ITEM_SCREEN)

        // When the extra is absent, currentBookingDTO stays null and nothing is preselected;
        // Continue then builds a fresh BookingDTO.
        if (intent.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
            currentBookingDTO = intent.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
            // Preselects the categories the booking already holds, so those rows show as chosen
            // when the list first draws.
            selectedItems.addAll(currentBookingDTO!!.item_category)
        }

        binding.titleTextView.text = getString(R.string.select_what_you_are_moving)
        binding.back.setOnClickListener { finish() }
        binding.skip.setOnClickListener { finish() }

        movingItemsListAdapter = MovingItemsListAdapter(this, R.layout.moving_items_listview,
                StaticClass.itemCategoryList, selectedItems)
        binding.itemsListView.adapter = movingItemsListAdapter
        // position indexes StaticClass.itemCategoryList, the same list the adapter shows, so each
        // row maps to its id. For example, with [2, 5] chosen, tapping id 5 leaves [2] and tapping
        // id 7 gives [2, 7].
        binding.itemsListView.setOnItemClickListener { _, _, position, _ ->
            val id = StaticClass.itemCategoryList[position].id
            // A tap toggles the category.
            if (selectedItems.contains(id)) selectedItems.remove(id) else selectedItems.add(id)
            Log.d(TAG, "selected items: $selectedItems")
            // Needed because the adapter reads selectedItems directly; without it the rows keep
            // their old checked state.
            movingItemsListAdapter!!.notifyDataSetChanged()
        }

        binding.btnContinue.setOnClickListener {
            if (selectedItems.isEmpty()) {
                Utility.displayToast(this, getString(R.string.moving_item_error), Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            val booking = currentBookingDTO ?: BookingDTO()
            // A copy, so the returned booking does not share the list this screen keeps editing.
            booking.item_category = ArrayList(selectedItems)
            val output = Intent()
            output.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, booking)
            // Only this path sets RESULT_OK; Back and Skip finish without setResult, so the caller
            // gets RESULT_CANCELED.
            setResult(Activity.RESULT_OK, output)
            finish()
        }
    }

    companion object {

        private const val TAG = "MovingLabourActivity"
    }
}
