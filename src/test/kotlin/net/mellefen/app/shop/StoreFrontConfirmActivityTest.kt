/*
 * Drives the store-front checkout from cart to order under Robolectric, against a backend that is
 * reset before every test. Each test builds a cart for the signed-in user and opens the confirm
 * screen with an address and a store key. It then checks what the screen shows, what it refuses
 * and which screen it starts. The happy path builds the payment screen from the very intent the
 * confirm screen started, so the total and the slot start travel between the two activities as
 * extras. Results are read back through ShopRoutes (baskets and orders) and the shared StaticClass
 * cart.
 */
package net.mellefen.app.shop

import net.mellefen.app.lastToast
import net.mellefen.app.picassoAsOnADevice
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.ShopRoutes
import backend.User
import net.mellefen.app.R
import net.mellefen.app.activity.StoreFrontConfirmActivity
import net.mellefen.app.activity.StoreFrontPaymentActivity
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Checking out the cart, choosing a slot, and paying. */
@RunWith(RobolectricTestRunner::class)
class StoreFrontConfirmActivityTest {
    /**
     * Replaced before every test by setUp, so carts, baskets and orders are always tied to a user
     * signed in against the current backend.
     */
    private lateinit var user: User

    @Before
    fun setUp() {
        // The reset comes first: signIn and loadCityInfo write to the backend, and the later
        // single() checks on orders would fail if an earlier test's data survived.
        freshBackend()
        picassoAsOnADevice()
        // loadCityInfo takes the user that signIn returns, so these two steps cannot swap places.
        user = signIn()
        loadCityInfo(user)
    }

    /**
     * Runs the confirm activity through its whole setup lifecycle; tests vary only the address,
     * for example a blank postcode or coordinates far from the default.
     */
    private fun confirm(address: AddressInfoDTO = puneAddress()): StoreFrontConfirmActivity =
        Robolectric.buildActivity(StoreFrontConfirmActivity::class.java, Intent()
            .putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, address)
            .putExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY, PUNE_STORE)).setup().get()

    /** Opens the slot picker once the slots have come, and takes the first. */
    private fun chooseFirstSlot(screen: Activity) {
        var ok: View? = null
        // The click sits inside the wait because the picker can only open once the slots have
        // come; each pass looks for a view labelled with the platform OK text inside the latest
        // dialog that is still showing.
        waitFor("the slot picker") {
            screen.findViewById<View>(R.id.ll_delivery_slot).performClick()
            ok = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.withText(screen.getString(android.R.string.ok))
            ok != null
        }
        // The block returns true only after ok was set, so the !! holds once the wait has ended.
        ok!!.performClick()
    }

    /**
     * Reads any TextView on the screen as a plain String, so the assertions compare against
     * literals.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun aCartCheckedOutWithASlotAndCashBecomesAnOrder() {
        cartOf(user, 101 to 2, 102 to 1)
        val screen = confirm()
        // The total is already shown before a slot is picked; for this cart (101 twice, 102 once)
        // it is ₹429.5.
        assertEquals("₹429.5", text(screen, R.id.tv_total_payable))
        chooseFirstSlot(screen)
        // The first slot is expected tomorrow, and the slot-start extra must begin with that date
        // followed by T09:00.
        val day = LocalDate.now().plusDays(1)
        assertEquals("09:00-12:00", text(screen, R.id.tv_delivery_time))

        screen.findViewById<View>(R.id.btn_continue).performClick()
        val next = nextScreen(screen)
        assertEquals(StoreFrontPaymentActivity::class.java.name, next.component!!.className)
        // The delta is 0.0, so the total has to arrive exactly as 429.5, not merely close to it.
        assertEquals(429.5, next.getDoubleExtra(MellefenConst.INTENT_STORE_FRONT_TOTAL_PAYABLE, 0.0), 0.0)
        assertTrue(next.getStringExtra(MellefenConst.INTENT_STORE_FRONT_SLOT_START_TIME)!!.startsWith("${day}T09:00"))
        // The basket reaches the server asynchronously, so the test waits until it holds exactly
        // these item quantities.
        waitFor("the cart saved on the server") { ShopRoutes.baskets[user.id]?.lines == mapOf(101 to 2, 102 to 1) }

        val payment = Robolectric.buildActivity(StoreFrontPaymentActivity::class.java, next).setup().get()
        // The wallet is short: the top-up it offers, backed out of, books nothing.
        payment.findViewById<View>(R.id.walletLayout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The intent the wallet started is handed back as cancelled, which stands for a person
        // backing out of the top-up.
        shadowOf(payment).receiveResult(nextScreen(payment), Activity.RESULT_CANCELED, null)
        // No booking id view means no confirmation dialog, so the cancelled top-up booked nothing.
        assertNull(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.bookingIdTv))
        payment.findViewById<View>(R.id.cashLayout).performClick()
        payment.findViewById<View>(R.id.btn_continue).performClick()
        waitFor("the order confirmation") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.bookingIdTv) != null }
        // single() fails if there is no order or more than one, so the abandoned wallet attempt
        // must not have made a second order.
        val order = ShopRoutes.orders.single()
        assertEquals(order["number"].asString, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.bookingIdTv).text.toString())
        assertEquals("Cash", order["payment_mode"].asString)
        assertEquals(429.5, order["total_payable"].asDouble, 0.0)
        assertEquals("411004", order["postcode"].asString)
        // Booking empties both the local cart and the server basket.
        assertEquals(0, StaticClass.cartItems.size)
        assertNull(ShopRoutes.baskets[user.id])
    }

    @Test
    fun aMissingPincodeOrSlotIsRefused() {
        cartOf(user, 101 to 1)
        // With the address's postcode blank, the screen shows a field in which to enter one.
        val screen = confirm(puneAddress(postcode = ""))
        val pincode = screen.findViewById<EditText>(R.id.et_pincode)
        assertEquals(View.VISIBLE, pincode.visibility)
        // Each pair tests one refusal in order: a blank pincode, an invalid one, then a valid one,
        // which moves on to the missing-slot check because no slot was chosen.
        for ((entered, message) in listOf("" to R.string.alert_blank_pincode, "012345" to R.string.alert_invalid_pincode, "411004" to R.string.alert_select_time_slot)) {
            pincode.setText(entered)
            screen.findViewById<View>(R.id.btn_continue).performClick()
            assertEquals(screen.getString(message), lastToast())
        }
        // None of the three refusals may have started another screen.
        assertTrue(startedNothing(screen))
    }

    @Test
    fun anAddressOutsideTheCoverageIsRefused() {
        cartOf(user, 101 to 1)
        // Only the coordinates change, and a slot is chosen, so the coverage check alone can
        // refuse this address.
        val screen = confirm(puneAddress().apply { geopoint.latitude = 12.97; geopoint.longitude = 77.59 })
        chooseFirstSlot(screen)
        screen.findViewById<View>(R.id.btn_continue).performClick()
        assertEquals(screen.getString(R.string.not_delivery_address), lastToast())
        assertTrue(startedNothing(screen))
    }

    @Test
    fun aGatewayPaymentEndsUnpaidAndTheOrderAwaitsPayment() {
        cartOf(user, 103 to 1)
        val screen = confirm()
        // The whole free-delivery rule: 8500 reaches the store's 500, so no delivery fee.
        assertEquals("₹0.0", text(screen, R.id.tv_delivery_charge))
        chooseFirstSlot(screen)
        screen.findViewById<View>(R.id.btn_continue).performClick()
        val payment = Robolectric.buildActivity(StoreFrontPaymentActivity::class.java, nextScreen(screen)).setup().get()
        payment.findViewById<View>(R.id.btn_continue).performClick()
        // The gateway path ends in the generic error toast, and the test relies on the order
        // having been created before that.
        waitFor("the gateway's answer") { lastToast() == payment.getString(R.string.something_went_wrong) }
        val order = ShopRoutes.orders.single()
        assertEquals("Online", order["payment_mode"].asString)
        // The order exists with the online mode but stays unpaid.
        assertEquals(false, order["paid"].asBoolean)
    }
}
