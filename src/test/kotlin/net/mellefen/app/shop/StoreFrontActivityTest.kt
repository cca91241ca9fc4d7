/*
 * Exercises the shop: the store front for a Pune address, product pages, adding to and removing
 * from the cart, checkout and buy-now. It also covers the home-screen banner that opens the store
 * and an address no store serves. setUp clears the app's cached cart with cartNotLoaded before
 * signing in, so each store front loads products and basket afresh. Screens are chained by
 * clicking, reading the started intent with nextScreen and building the named activity from it.
 * Cart contents are checked through StaticClass.cartItems.
 */
package net.mellefen.app.shop

import net.mellefen.app.lastToast
import net.mellefen.app.picassoAsOnADevice
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.synnapps.carouselview.CarouselView
import net.mellefen.app.R
import net.mellefen.app.activity.CartActivity
import net.mellefen.app.activity.StoreFrontActivity
import net.mellefen.app.activity.StoreFrontConfirmActivity
import net.mellefen.app.activity.StoreFrontProductDetailsActivity
import net.mellefen.app.deviceWithLocation
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.freshBackend
import net.mellefen.app.home.cityInfoAt
import net.mellefen.app.home.homeScreen
import net.mellefen.app.home.pickPickup
import net.mellefen.app.home.place
import net.mellefen.app.nextScreen
import net.mellefen.app.signIn
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The store front, a product's page and the cart. */
@RunWith(RobolectricTestRunner::class)
class StoreFrontActivityTest {
    @Before
    fun setUp() {
        freshBackend()
        picassoAsOnADevice()
        // Leaves the static cart list null, basketIdOfCart at -1 and the free-delivery minimum at
        // 0. The waits below treat these values as not loaded.
        cartNotLoaded()
        signIn()
    }

    /**
     * Clicks the tile container at a list position and fails unless the click starts the product
     * page.
     */
    private fun openProduct(store: StoreFrontActivity, position: Int): StoreFrontProductDetailsActivity {
        store.findViewById<RecyclerView>(R.id.recycler_view_cart_items).row(position).findViewById<View>(R.id.cv_container).performClick()
        val next = nextScreen(store)
        assertEquals(StoreFrontProductDetailsActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(StoreFrontProductDetailsActivity::class.java, next).setup().get()
    }

    /**
     * Returns the built screen together with its intent, for checks on the extras passed along.
     */
    private fun <T : android.app.Activity> open(from: android.app.Activity, viewId: Int, screen: Class<T>): Pair<T, Intent> {
        from.findViewById<View>(viewId).performClick()
        val next = nextScreen(from)
        assertEquals(screen.name, next.component!!.className)
        return Robolectric.buildActivity(screen, next).setup().get() to next
    }

    @Test
    fun twoProductsGoInTheCartOneComesOutAndTheRestGoesToCheckout() {
        val store = Robolectric.buildActivity(StoreFrontActivity::class.java, storeIntent()).setup().get()
        val list = store.findViewById<RecyclerView>(R.id.recycler_view_cart_items)
        // Three products, plus a basket id other than -1, show that both loads have finished.
        waitFor("the Pune store's products and the cart") { list.adapter?.itemCount == 3 && StaticClass.basketIdOfCart != -1 }
        // The first tile's picture arrives from the server (Picasso hands pictures on 200 ms apart).
        waitFor("the first product's picture") {
            // Each poll advances the main looper clock by 250 ms, which covers one 200 ms
            // hand-off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            list.row(0).findViewById<ImageView>(R.id.iv_image).drawable is BitmapDrawable
        }

        val rice = openProduct(store, 0)
        assertEquals("Basmati Rice", rice.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(2, rice.findViewById<CarouselView>(R.id.carousel_view).pageCount)
        rice.findViewById<View>(R.id.btn_add_to_cart).performClick()
        rice.findViewById<View>(R.id.btn_add_to_cart).performClick()
        val oil = openProduct(store, 1)
        oil.findViewById<View>(R.id.btn_add_to_cart).performClick()
        // The badge counts distinct products, not units: rice (2 units) and oil (1) show 2.
        assertEquals("2", oil.findViewById<TextView>(R.id.tv_cart_count).text.toString())

        val (cart, cartIntent) = open(oil, R.id.iv_cart, CartActivity::class.java)
        assertEquals(PUNE_STORE, cartIntent.getStringExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY))
        // Row 1 is the oil. Removing it needs a tap on the confirm dialog's positive button.
        cart.findViewById<RecyclerView>(R.id.recycler_view_cart_items).row(1).findViewById<View>(R.id.tv_remove).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the removal") { StaticClass.cartItems.size == 1 }
        // Only rice remains, still at quantity 2.
        assertEquals(listOf(101 to 2), StaticClass.cartItems.map { it.product_id to it.item_quantity })

        val (_, confirm) = open(cart, R.id.btn_checkout, StoreFrontConfirmActivity::class.java)
        // The store's API key is passed from the cart on to checkout.
        assertEquals(PUNE_STORE, confirm.getStringExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY))
    }

    @Test
    fun theHomeScreensBannerOpensTheStoreFrontForThePickup() {
        deviceWithLocation()
        // City information is loaded for the only backend user before the home screen is built.
        cityInfoAt(Backend.users.single())
        val (main, home) = homeScreen()
        // The device's geocoder finds no address, so the pickup is picked by hand.
        val line1 = home.requireView().findViewById<TextView>(R.id.addressLine1)
        // Waits until reverse geocoding has given its no-address text before the pickup is set by
        // hand.
        waitFor("the reverse-geocoded address") { line1.text.toString() == main.getString(R.string.no_address_found) }
        pickPickup(main, home, place("12 FC Road, Shivajinagar", "Pune", 18.5204, 73.8567))
        val banner = home.requireView().findViewById<CarouselView>(R.id.carousel_view)
        assertEquals(View.VISIBLE, banner.visibility)
        // The carousel's first child is its ViewPager, whose first child is the banner image.
        val image = (banner.getChildAt(0) as ViewPager).getChildAt(0) as ImageView
        waitFor("the banner's image") { image.drawable != null }
        image.performClick()
        val next = nextScreen(main)
        assertEquals(StoreFrontActivity::class.java.name, next.component!!.className)
        // The store front receives the picked pickup as its delivery address.
        assertEquals("12 FC Road, Shivajinagar", (next.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO).address!!.line1)
    }

    @Test
    fun quantityStopsAtTheMaximumAndBuyAddsOnlyAMissingProduct() {
        val store = Robolectric.buildActivity(StoreFrontActivity::class.java, storeIntent()).setup().get()
        waitFor("the products and the cart") { store.findViewById<RecyclerView>(R.id.recycler_view_cart_items).adapter?.itemCount == 3 && StaticClass.basketIdOfCart != -1 }
        val almirah = openProduct(store, 2)
        almirah.findViewById<View>(R.id.btn_add_to_cart).performClick()
        almirah.findViewById<View>(R.id.btn_add_to_cart).performClick()
        // The second tap is refused with the max-items toast, so the almirah (product 103) stays
        // at quantity 1.
        assertEquals(almirah.getString(R.string.label_max_item_in_cart), lastToast())
        // Buy passes the product itself to the confirm screen.
        val (_, next) = open(almirah, R.id.btn_buy, StoreFrontConfirmActivity::class.java)
        assertEquals(103, (next.getSerializableExtra(MellefenConst.INTENT_STORE_FRONT_ITEM) as StoreFrontItemDTO).product_id)
        // The almirah was already in the cart, so buying leaves it at one unit.
        assertEquals(listOf(103 to 1), StaticClass.cartItems.map { it.product_id to it.item_quantity })
    }

    @Test
    fun whereNoStoreDeliversTheStoreFrontSaysSoAndCloses() {
        // Keeps the Pune address text but moves the coordinates far away. The store front is
        // expected to toast and finish when no store delivers there.
        val far = puneAddress().apply { geopoint.latitude = 12.97; geopoint.longitude = 77.59 }
        val store = Robolectric.buildActivity(StoreFrontActivity::class.java, storeIntent(far)).setup().get()
        waitFor("the empty answer") { store.isFinishing }
        assertEquals(store.getString(R.string.selected_delivery_address_no_record), lastToast())
    }
}
