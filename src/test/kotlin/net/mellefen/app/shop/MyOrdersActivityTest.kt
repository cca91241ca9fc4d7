/*
 * Follows a shop order from the history list through its details, the stars and written review for
 * one line, the mailed invoice and the cancellation. It also checks that the list pages in more
 * orders and that the review form requires text. Orders are created on the backend with placeOrder
 * before the list opens. Each hop between screens reads the intent the current screen started and
 * builds the next activity with open. Backend effects are read from ShopRoutes, mostly by polling
 * with waitFor.
 */
package net.mellefen.app.shop

import net.mellefen.app.picassoAsOnADevice
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.ShopRoutes
import backend.User
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import net.mellefen.app.R
import net.mellefen.app.activity.MyOrdersActivity
import net.mellefen.app.activity.OrderDetailsActivity
import net.mellefen.app.activity.OrderRatingActivity
import net.mellefen.app.dto.MyOrderDTO
import net.mellefen.app.dto.OrderlinesItem
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** My orders, an order's details, rating and cancelling. */
@RunWith(RobolectricTestRunner::class)
class MyOrdersActivityTest {
    /**
     * Signed in again in setUp for every test; placeOrder posts as this user.
     */
    private lateinit var user: User

    @Before
    fun setUp() {
        freshBackend()
        picassoAsOnADevice()
        user = signIn()
    }

    /**
     * Checks that the intent names the expected screen before building it, so a wrong hop fails
     * here rather than at a later view lookup.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent): T {
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun orders(): Pair<MyOrdersActivity, RecyclerView> {
        val screen = Robolectric.buildActivity(MyOrdersActivity::class.java).setup().get()
        return screen to screen.findViewById(R.id.recycler_history)
    }

    @Test
    fun anOrderIsFoundRatedReviewedMailedAndCancelled() {
        val id = placeOrder(user, "BHTEST0001")
        val (list, rows) = orders()
        val row = rows.row(0)
        assertEquals("BHTEST0001", row.findViewById<TextView>(R.id.tv_number).text.toString())
        row.findViewById<View>(R.id.cv_container).performClick()
        val detailsIntent = nextScreen(list)
        // The details screen receives the whole order DTO. Its id must match the id the server
        // returned to placeOrder.
        assertEquals(id, (detailsIntent.getSerializableExtra(MellefenConst.INTENT_ORDER_DTO) as MyOrderDTO).id)
        val details = open(OrderDetailsActivity::class.java, detailsIntent)
        waitFor("the order's details") { details.findViewById<TextView>(R.id.tv_order_id).text.toString() == "$id" }

        val line = details.findViewById<RecyclerView>(R.id.recycler_view_cart_items).row(0)
        // Product 101 is the rice line, which placeOrder lists first. Setting the bar's rating is
        // expected to save 4 stars for it.
        line.findViewById<MaterialRatingBar>(R.id.rating).rating = 4f
        // Read once and polled afterwards, which relies on the backend updating this same object
        // in place.
        val ratings = ShopRoutes.orders.single()["ratings"].asJsonObject
        waitFor("the stars stored") { ratings["101"]?.asJsonObject?.get("rating")?.asInt == 4 }

        line.findViewById<View>(R.id.tv_write_review).performClick()
        val reviewIntent = nextScreen(details)
        assertEquals(101, reviewIntent.getParcelableExtra<OrderlinesItem>(MellefenConst.INTENT_ORDER_LINE_ITEM)!!.productId)
        val review = open(OrderRatingActivity::class.java, reviewIntent)
        review.findViewById<EditText>(R.id.et_review).setText("Fresh and well packed")
        review.findViewById<View>(R.id.btn_submit).performClick()
        // The review body is stored under product 101's entry, next to its stars.
        waitFor("the review stored") { ratings["101"].asJsonObject["body"].asString == "Fresh and well packed" }
        waitFor("the review screen done") { review.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)

        details.findViewById<View>(R.id.btn_email_invoice).performClick()
        // The invoice is mailed for the order number, not the numeric id, to the signed-in user's
        // email.
        waitFor("the invoice mailed") { ShopRoutes.invoicesSent == listOf("BHTEST0001" to user.email) }

        // Cancelling asks for confirmation; the positive button is pressed next.
        details.findViewById<View>(R.id.btn_cancel_order).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the cancel") { details.isFinishing }
        assertEquals("Cancelled", ShopRoutes.orders.single()["status"].asString)
        // The details screen finishes with INTENT_REQUIRES_REFRESH set to true in its result.
        assertEquals(true, shadowOf(details).resultIntent.getBooleanExtra(MellefenConst.INTENT_REQUIRES_REFRESH, false))
    }

    @Test
    fun ordersBeyondTheFirstPageComeOnScrolling() {
        // Twelve orders, BHPAGE0001 to BHPAGE0012, are created in that order; the list shows the
        // newest first.
        for (n in 1..12) placeOrder(user, "BHPAGE%04d".format(n))
        val (_, rows) = orders()
        assertEquals("BHPAGE0012", rows.row(0).findViewById<TextView>(R.id.tv_number).text.toString())
        // Scrolling toward row 9 moves to the end of the first load so that more is fetched.
        rows.row(9)
        val adapter = rows.adapter!!
        // Waits for both all 12 items and view type 1 at the last position before that position is
        // bound by hand.
        waitFor("the second page") { adapter.itemCount == 12 && adapter.getItemViewType(11) == 1 }
        // The last position is bound directly rather than scrolled to. It holds the oldest order.
        val last = adapter.createViewHolder(rows, 1).also { adapter.bindViewHolder(it, 11) }
        assertEquals("BHPAGE0001", last.itemView.findViewById<TextView>(R.id.tv_number).text.toString())
    }

    @Test
    fun aReviewIsRequired() {
        // No backend order is needed: the line and the order id "1" are supplied as extras.
        val line = OrderlinesItem(productId = 101, title = "Basmati Rice", imageUrl = listOf("/media/products/basmati-rice-1.jpg"))
        val review = Robolectric.buildActivity(OrderRatingActivity::class.java, Intent()
            .putExtra(MellefenConst.INTENT_ORDER_LINE_ITEM, line).putExtra(MellefenConst.INTENT_ORDER_ID, "1")).setup().get()
        review.findViewById<View>(R.id.btn_submit).performClick()
        // An empty review sets an error on the field and leaves the screen open.
        assertNotNull(review.findViewById<EditText>(R.id.et_review).error)
        assertFalse(review.isFinishing)
    }
}
