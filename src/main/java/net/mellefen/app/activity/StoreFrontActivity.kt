/*
 * Shows a two-column grid of store products for the delivery address passed in by intent, fetched
 * from the server using that address's coordinates. It also keeps a cart-count badge in step with
 * the cart list shared through StaticClass. onCreate reads the address, wires the back and cart
 * buttons, then starts ProductListAPI, which shows a blocking dialog, parses the reply and hands
 * it to loadRecyclerView. Each onResume either redraws the badge from the cached cart or runs
 * StoreFrontCartApi, which rebuilds StaticClass.cartItems from the server basket before redrawing
 * the badge. Opening a product or the cart passes the address and the store api_key on to the next
 * screen.
 */
package net.mellefen.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import net.mellefen.app.R
import net.mellefen.app.adapter.StoreFrontAdapter
import net.mellefen.app.databinding.ActivityStoreFrontBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.CartUpdateDTO
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.dto.StoreFrontMainDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import org.json.JSONObject

class StoreFrontActivity : LocationBaseActivity() {

    private lateinit var binding: ActivityStoreFrontBinding
    /**
     * Read from the launching intent in onCreate; its geopoint feeds the product query and the
     * whole object is forwarded to the cart and product-detail screens.
     */
    var deliveryAddressDTO: AddressInfoDTO? = null
    private var progressDialog: AlertDialog? = null
    /**
     * Stays null until the product list arrives, so the cart button sends a null api key if tapped
     * before then.
     */
    private var storeFrontMainDTO: StoreFrontMainDTO? = null
    var sessionManager : SessionManager? = null
    var userModel: UserDTO? = null
    private val TAG = "StoreFrontActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreFrontBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this, MellefenConst.STORE_FRONT_LIST_SCREEN)

        // The extra is cast to a non-null type, so a launch without a selected address throws here
        // rather than later.
        deliveryAddressDTO = intent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO

        binding.ivToolbarBack.setOnClickListener { this.finish() }
        binding.ivCart.setOnClickListener {
            val intentCartProduct = Intent(this, CartActivity::class.java)
            intentCartProduct.putExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY, storeFrontMainDTO?.api_key)
            intentCartProduct.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, deliveryAddressDTO as Serializable?)
            startActivity(intentCartProduct)
        }

        // Must be set before getProductList and getCartList, both of which read the auth token
        // through it.
        sessionManager = SessionManager(this)
        userModel = sessionManager!!.userDetails
        getProductList()
    }

    /**
     * Stores the DTO so the cart button can later read its api_key, then either fills the grid or
     * leaves the screen when there is nothing to show.
     */
    fun loadRecyclerView(storeFrontMainDTO: StoreFrontMainDTO) {
        this.storeFrontMainDTO = storeFrontMainDTO

        // An empty flash_sale_data list counts as "no store for this address": the user gets a
        // toast and the activity closes.
        if(!storeFrontMainDTO.flash_sale_data.isEmpty()){
            binding.recyclerViewCartItems.layoutManager = GridLayoutManager(this@StoreFrontActivity, 2)
            val adapter = StoreFrontAdapter(storeFrontMainDTO.flash_sale_data, object: StoreFrontAdapter.RecyclerViewClickListener{
                override fun onClick(position: Int) {
                    val intentStoreProductDetails = Intent(this@StoreFrontActivity, StoreFrontProductDetailsActivity::class.java)
                    // position indexes the same flash_sale_data list the adapter was built from,
                    // so the tapped cell and the forwarded item match.
                    intentStoreProductDetails.putExtra(MellefenConst.INTENT_STORE_FRONT_ITEM, storeFrontMainDTO.flash_sale_data.get(position) as Serializable)
                    intentStoreProductDetails.putExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY, storeFrontMainDTO.api_key)
                    intentStoreProductDetails.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, deliveryAddressDTO as Serializable?)
                    startActivity(intentStoreProductDetails)
                }
            })
            binding.recyclerViewCartItems.adapter = adapter
        }else{
            val textMsg = getString(R.string.selected_delivery_address_no_record)
            Utility.displayToast(this@StoreFrontActivity, textMsg, 1)
            finish()
        }
    }

    private fun getProductList() {
        try {
            val params = HashMap<String, String>()
            // The !! throws when the address has no geopoint; the catch below turns that into a
            // "can't find location" toast instead of a crash.
            params[MellefenConst.KEY_LATITUDE] = deliveryAddressDTO?.geopoint?.latitude!!.toString()
            params[MellefenConst.KEY_LONGITUDE] = deliveryAddressDTO?.geopoint?.longitude!!.toString()

            val hParams = HashMap<String, String>()
            hParams[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken

            val url = StaticClass.getFormatedUrl(this, params, MellefenConst.STORE_FRONT_PRODUCT)
            Log.d(TAG, "url: $url")

            ProductListAPI(params, hParams, url).executeHeader()
        } catch (e: Exception) {
            e.printStackTrace()
            Utility.displayToast(this, resources.getString(R.string.unable_to_find_loc_booking), 0)
        }
    }

    private fun getCartList() {
        val params = HashMap<String, String>()

        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = sessionManager!!.userDetails!!.userAutoToken

        // Unlike the product request, this URL carries no query values and the params map stays
        // empty; only the token header identifies the user.
        val url = getString(R.string.base_url) + MellefenConst.STORE_FRONT_CART_PRODUCT
        Log.d(TAG, "url: $url")

        StoreFrontCartApi(params, hParams, url).executeHeader()
    }

    private inner class ProductListAPI(params: HashMap<String, String>, hParams: HashMap<String, String>, private val requestUrl: String) : Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        override fun onPreExecute() {
            showProgressPopup(getString(R.string.please_wait))
        }

        override fun setParamsAndUrl() {
            requestMethod = 0
            setParams(params)
            headerParams = hParams
            setUrl(requestUrl)
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        /**
         * Dispatch on the status: 200 parses the product list, 000 means the server couldn't be
         * reached, 403 ends the session, 500 is a server error. Any other code shows the raw body
         * if it is non-empty, otherwise a generic server error.
         */
        override fun onPostExecute(responseCode: Int, response: String?) {
            hideProgressBar()
            Log.d(TAG, "getProductListAPI: $response")
            if (responseCode == MellefenConst.SERVICE_VOLLEY_200) {
                val dto: StoreFrontMainDTO = Gson().fromJson(response, StoreFrontMainDTO::class.java)
                loadRecyclerView(dto)
                // The free-delivery threshold is kept globally for other screens, and it is stored
                // even when loadRecyclerView has just called finish on an empty list.
                StaticClass.minAmountForFreeDelivery = dto.amount_for_free_delivery
            } else if (responseCode == MellefenConst.SERVICE_VOLLEY_000) {
                val textMsg = getString(R.string.cant_reach_server)
                Utility.displayToast(this@StoreFrontActivity, textMsg, 0)
            } else if (responseCode == MellefenConst.SERVICE_VOLLEY_403) {
                val textMsg = getString(R.string.invalid_session)
                Utility.displayToast(this@StoreFrontActivity, textMsg, 0)
                Utility.sessionLogout(this@StoreFrontActivity)
            } else if (responseCode == MellefenConst.SERVICE_VOLLEY_500) {
                val textMsg = getString(R.string.server_error)
                Utility.displayToast(this@StoreFrontActivity, textMsg, 0)
            } else if (response != null && !response.equals("", ignoreCase = true)) {
                Utility.displayToast(this@StoreFrontActivity, response, 0)
            } else {
                val textMsg = getString(R.string.server_error)
                Utility.displayToast(this@StoreFrontActivity, textMsg, 0)
            }
        }

    }

    inner class StoreFrontCartApi(params: HashMap<String, String>, hParams: HashMap<String, String>, private val requestUrl: String) : Volley() {
        private val params: Map<String, String> = params
        private val hParams: Map<String, String> = hParams

        /**
         * No progress dialog here, so the cart refresh on every resume runs without blocking the
         * screen.
         */
        override fun onPreExecute() {

        }

        override fun setParamsAndUrl() {
            requestMethod = 0
            setParams(params)
            headerParams = hParams
            setUrl(requestUrl)
            maxReTry = MellefenConst.VOLLEY_RETRY_GETDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPostExecute(responseCode: Int, response: String?) {
            Log.d(TAG, "StoreFrontCartApi: $response")
            // Only a 200 with a non-blank body changes anything; every other outcome is ignored
            // and the existing cart list is left untouched.
            if (responseCode == MellefenConst.SERVICE_VOLLEY_200 && response != null && !response.isBlank()) {
                val jsonObject = JSONObject(response)
                val type = object : TypeToken<ArrayList<CartUpdateDTO>>() {}.type
                // The cart lines sit in the reply's "products" array and are parsed into a typed
                // list through a TypeToken.
                val updateCartItemList = Gson().fromJson<ArrayList<CartUpdateDTO>>(jsonObject.get("products").toString(), type)

                // Cleared before refilling so that repeated resumes replace the cart rather than
                // append the same lines again.
                StaticClass.cartItems.clear()
                for (updateCart in updateCartItemList) {
                    // Positional fields the cart reply doesn't carry are filled with empty
                    // strings, an empty list and 0.0. The line total is price times quantity, e.g.
                    // price 40.0 with quantity 3 gives 120.0.
                    val storeItem = StoreFrontItemDTO (
                        updateCart.product_id,
                        updateCart.desc,
                        updateCart.price,
                        updateCart.mrp_price,
                        updateCart.delivery_charge,
                        listOf(updateCart.image),
                        updateCart.max_qty,
                        updateCart.stockrecord_id,
                        "",
                        updateCart.title,
                        "",
                        updateCart.uom,
                        updateCart.pack_of,
                        ArrayList(),
                        0.0,
                        updateCart.price * updateCart.quantity,
                        updateCart.quantity,
                        ""
                    )
                    StaticClass.addCartItem(storeItem)
                }
                // The basket id is kept globally alongside the items.
                StaticClass.basketIdOfCart = jsonObject.getInt("basket_id")
                // Redraws the badge only after the list has been fully rebuilt.
                updateCart()
            }
        }

    }

    /**
     * Any dialog still showing is dismissed first, so at most one loading dialog is on screen at a
     * time.
     */
    private fun showProgressPopup(showText: String) {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                if (progressDialog != null) progressDialog!!.dismiss()
            }
        }
        val builder = AlertDialog.Builder(this@StoreFrontActivity)

        val view = layoutInflater.inflate(R.layout.loading_dialog, null)
        val textView = view.findViewById<TextView>(R.id.loading_msg)
        textView.text = getString(R.string.please_wait)
        builder.setView(view)
        // Not cancelable, so the user can't dismiss it; it stays until hideProgressBar runs when
        // the response arrives.
        builder.setCancelable(false)
        progressDialog = builder.create()

        progressDialog?.show()

    }

    private fun hideProgressBar() {
        // Dismissing a dialog after the activity is finishing or destroyed is skipped, since the
        // response can arrive after the user has left.
        if (!this@StoreFrontActivity.isFinishing && !this@StoreFrontActivity.isDestroyed) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                if (progressDialog != null) progressDialog!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When the cart isn't cached, it is fetched from the server, which updates the badge
        // itself; otherwise the badge is redrawn straight from the shared list.
        if(StaticClass.isCartItemCached ==  false){
            getCartList()
        }else{
            updateCart()
        }
    }

    /**
     * Shows the item count when the shared cart is non-empty, e.g. 3 lines gives "3", and hides
     * the badge when the cart is empty.
     */
    fun updateCart() {
        val cartSize = StaticClass.cartItems.size
        if (cartSize > 0) {
            binding.tvCartCount.visibility = View.VISIBLE
            binding.tvCartCount.text = "" + StaticClass.cartItems.size
        } else {
            binding.tvCartCount.visibility = View.GONE
        }
    }
}
