/*
 * Shows the cart kept in StaticClass.cartItems as a list, lets the user remove items after a
 * yes/no dialog, and passes the API key and delivery address from its launching intent on to the
 * next screen. onCreate reads the intent extras, builds the list with its adapter and sets the
 * button actions. onResume reloads the cart from StaticClass each time the screen returns and
 * switches to the empty-cart view when no items are left.
 */
package net.mellefen.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import net.mellefen.app.R
import net.mellefen.app.adapter.StoreFrontItemRecyclerViewAdapter
import net.mellefen.app.databinding.ActivityCartBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

class CartActivity : AppCompatActivity() {

    private var cartItemsList: ArrayList<StoreFrontItemDTO> = StaticClass.cartItems
    var adapter: StoreFrontItemRecyclerViewAdapter? = null
    var apikey: String? = null
    var deliveryAddressDTO: AddressInfoDTO? = null
    private lateinit var binding: ActivityCartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utility.callCleverTapPush(this, MellefenConst.STORE_FRONT_CART_SCREEN)

        // Both extras are required here: if either is missing, the cast to a non-null type throws
        // and the screen fails to open.
        apikey = intent.getSerializableExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY) as String
        deliveryAddressDTO = intent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO

        binding.ivToolbarBack.setOnClickListener { finish() }
        // Closes the cart and opens a new store front with only the address, so the API key is not
        // passed back.
        binding.tvBackToProducts.setOnClickListener {
            finish()
            val intent = Intent(this, StoreFrontActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, deliveryAddressDTO)
            startActivity(intent)
        }

        binding.recyclerViewCartItems.layoutManager = LinearLayoutManager(this)
        // The adapter shows the cartItemsList object given here, so items removed from that list
        // disappear only after notifyDataSetChanged.
        adapter = StoreFrontItemRecyclerViewAdapter(
            cartItemsList,
            true,
            object : StoreFrontItemRecyclerViewAdapter.RecyclerViewClickListener {
                // Quantity changes need no extra work on this screen.
                override fun quantityUpdated() {}
                override fun remove(storeFrontItemDTO: StoreFrontItemDTO) {
                    AlertDialog.Builder(this@CartActivity)
                        .setMessage(getString(R.string.alert_remove_from_cart))
                        .setPositiveButton(getString(R.string.yes)) { _, _ ->
                            cartItemsList.remove(storeFrontItemDTO)
                            // Once the last item is removed, checkout and the list are hidden and
                            // the empty layout shown; no code in this class shows them again.
                            if (cartItemsList.size == 0) {
                                binding.btnCheckout.visibility = View.GONE
                                binding.llNoItem.visibility = View.VISIBLE
                                binding.recyclerViewCartItems.visibility = View.GONE
                            }
                            adapter?.notifyDataSetChanged()
                        }
                        .setNegativeButton(getString(R.string.no), null)
                        .show()
                }
            })
        binding.recyclerViewCartItems.adapter = adapter

        // Checkout forwards the same key and address this screen received, unchanged.
        binding.btnCheckout.setOnClickListener {
            val intent = Intent(this, StoreFrontConfirmActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY, apikey)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, deliveryAddressDTO)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the cart on every return, so changes made on other screens appear, and repeats
        // the empty-cart check from the remove dialog.
        cartItemsList = StaticClass.cartItems
        if (cartItemsList.size == 0) {
            binding.btnCheckout.visibility = View.GONE
            binding.llNoItem.visibility = View.VISIBLE
            binding.recyclerViewCartItems.visibility = View.GONE
        }
        adapter?.notifyDataSetChanged()
    }
}
