/*
 * Tests the coupon screen opened from a booking confirmation's Apply button. couponScreen signs
 * in, builds the confirmation and the coupon screen, and waits until the server's coupon list has
 * rows. One test lays the list out so that every row is bound, checks which codes are offered, and
 * applies one from the list. That coupon's code and terms come back in the result intent. The
 * other test types codes the server refuses, checks that each refusal's message appears in the
 * error view, and checks that the screen stays open.
 */
package net.mellefen.app.booking

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.mellefen.app.R
import net.mellefen.app.activity.ApplyCouponActivity
import net.mellefen.app.activity.BookingConfirmationActivity
import net.mellefen.app.dto.CouponTermsConditionDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The coupons on offer, applying one, and the server's coupon rules. */
@RunWith(RobolectricTestRunner::class)
class ApplyCouponActivityTest {
    /**
     * Assigned by couponScreen, so each test must call it before using confirm.
     */
    private lateinit var confirm: BookingConfirmationActivity

    @Before
    fun setUp() {
        freshBackend()
        StaticClass.cityInfo = null
    }

    /** The coupon screen as the confirmation's Apply opens it, once the server's coupons are listed. */
    private fun couponScreen(): ApplyCouponActivity {
        confirm = confirmation(aBooking(signIn()))
        confirm.findViewById<View>(R.id.apply_coupon).performClick()
        val coupons = Robolectric.buildActivity(ApplyCouponActivity::class.java, nextScreen(confirm)).setup().get()
        // An adapter that is still null counts as zero rows.
        waitFor("the server's coupons") { (coupons.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        return coupons
    }

    /**
     * Returns the error text; this is empty if the screen finished because the code was accepted.
     */
    private fun ApplyCouponActivity.typeAndApply(code: String): String {
        findViewById<EditText>(R.id.couponCode).setText(code)
        findViewById<View>(R.id.apply).performClick()
        // The wait ends on either outcome, an error message or the screen finishing.
        waitFor("the server's answer to $code") { findViewById<TextView>(R.id.error_TextView).text.isNotEmpty() || isFinishing }
        return findViewById<TextView>(R.id.error_TextView).text.toString()
    }

    @Test
    fun theCouponsOfTheCityAreListedAndOneAppliesFromTheList() {
        val coupons = couponScreen()
        val list = coupons.findViewById<RecyclerView>(R.id.recyclerView)
        // Laying the list out at 1080 by 1920 gives every row a view holder, which
        // findViewHolderForAdapterPosition needs below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Pune's coupons on a day they are valid: not Mumbai's, not the expired one.
        val codes = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.couponCode).text.toString() }
        // Exactly these two codes, in this order, are expected.
        assertEquals(listOf("FIRST50", "FLAT100"), codes)

        // Position 1 is FLAT100, according to the list checked above.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.apply).performClick()
        waitFor("the server to accept FLAT100") { coupons.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).resultCode)
        // The "response" extra carries the coupon terms as JSON, which is parsed here into the
        // DTO.
        val terms = com.google.gson.Gson().fromJson(shadowOf(coupons).resultIntent.getStringExtra("response"), CouponTermsConditionDTO::class.java)
        assertEquals("FLAT100", shadowOf(coupons).resultIntent.getStringExtra("code"))
        assertEquals(100, terms.discount_value)
    }

    @Test
    fun unknownExpiredAndOtherCityCodesShowTheServersMessage() {
        val coupons = couponScreen()
        assertEquals("Invalid coupon code", coupons.typeAndApply("NOPE10"))
        assertEquals("Coupon DIWALI25 has expired", coupons.typeAndApply("DIWALI25"))
        assertEquals("Coupon MUMBAI75 is not valid in Pune", coupons.typeAndApply("MUMBAI75"))
        // None of the three refusals closes the screen.
        assertFalse(coupons.isFinishing)
    }
}
