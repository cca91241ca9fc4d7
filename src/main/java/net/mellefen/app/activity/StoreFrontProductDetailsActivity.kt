/*
 * Shows one store-front product and lets the user add it to the shared cart held in StaticClass,
 * or go on to checkout. onCreate reads the address, the item and the API key from the launching
 * intent. It fills the carousel, attribute list, prices and description, and wires the cart,
 * add-to-cart and buy buttons. The cart badge is redrawn from StaticClass.cartItems after an add
 * and in onResume, so changes made on other screens show when the user returns. The address and
 * API key are passed on to CartActivity and StoreFrontConfirmActivity.
 */
package net.mellefen.app.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.picasso.Picasso
import com.synnapps.carouselview.CarouselView
import net.mellefen.app.R
import net.mellefen.app.adapter.StoreFrontAttributesAdapter
import net.mellefen.app.databinding.ActivityStoreFrontProductDetailsBinding
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.StoreFrontItemDTO
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility

class StoreFrontProductDetailsActivity : AppCompatActivity()  {

    private val TAG = "StoreFrontProductActivity"
    var deliveryAddressDTO: AddressInfoDTO? = null
    var storeFrontItemDTO: StoreFrontItemDTO? = null
    var apikey: String? = null

    private lateinit var binding: ActivityStoreFrontProductDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStoreFrontProductDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reports the details-screen event through Utility before any data is read.
        Utility.callCleverTapPush(this, MellefenConst.STORE_FRONT_DETAILS_SCREEN)

        val context: Context = this
        // The launching intent must carry all three extras, because these non-null casts fail when
        // an extra is missing.
        deliveryAddressDTO = intent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        storeFrontItemDTO = intent.getSerializableExtra(MellefenConst.INTENT_STORE_FRONT_ITEM) as StoreFrontItemDTO
        apikey = intent.getSerializableExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY) as String

        binding.ivToolbarBack.setOnClickListener(View.OnClickListener { finish() })

        binding.ivCart.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, CartActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY, apikey)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, deliveryAddressDTO)
            startActivity(intent)
        })

        // Lists the product's attributes in a vertical list.
        binding.recyclerViewCartItems.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewCartItems.adapter =
            StoreFrontAttributesAdapter(storeFrontItemDTO!!.attributes)

        val carouselView: CarouselView = binding.carouselView
        // There is one page per image URL, so an empty list gives a carousel with no pages.
        carouselView.pageCount = storeFrontItemDTO!!.image_url.size

        binding.carouselView.setImageListener { position, imageView ->
            val imageURL = Utility.getAbsoluteUrl(context, storeFrontItemDTO!!.image_url[position])
            Picasso.get().load(imageURL).into(imageView)
        }

        binding.tvName.text = storeFrontItemDTO!!.title
        binding.tvSellingPrice.text = getString(R.string.Rs) + storeFrontItemDTO!!.price

        // For example, mrp 200 and price 150 give a discount of 50, which is 25 percent.
        val discount = storeFrontItemDTO!!.mrp_price - storeFrontItemDTO!!.price
        val discountpercentage = (discount / storeFrontItemDTO!!.mrp_price) * 100

        // Show the discount as a percentage when it is at least 1%, otherwise as an amount
        if (discount > 0.0) {
            // With mrp 1000 and price 995 the percentage is 0.5, which toInt truncates to 0, so
            // the 5 off is shown as an amount. When the discount is zero or negative, neither the
            // strike-through mrp nor the discount text is set.
            if (discountpercentage.toInt() >= 1) {
                binding.tvMrp.text = getString(R.string.Rs) + storeFrontItemDTO!!.mrp_price
                binding.tvMrp.paintFlags = binding.tvMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.tvDiscountPercentage.text = "" + discountpercentage.toInt() +
                        getString(R.string.discount_suffix)
            } else {
                binding.tvMrp.text = getString(R.string.Rs) + storeFrontItemDTO!!.mrp_price
                binding.tvMrp.paintFlags = binding.tvMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.tvDiscountPercentage.text = getString(R.string.Rs) +
                        Utility.getDoubleWithTwoDigitDecimal(discount) + " off"
            }
        }

        // Renders as, for example, "(2 kg)".
        binding.tvUom.text = "(" + storeFrontItemDTO!!.pack_of +
                " " + storeFrontItemDTO!!.uom + ")"

        binding.tvDesc.text = storeFrontItemDTO!!.desc

        binding.btnAddToCart.setOnClickListener(View.OnClickListener {
            Utility.callCleverTapPush(context, MellefenConst.STORE_FRONT_ADDTOCART_SCREEN)
            // Membership and the stored entry are both looked up by product_id, so a repeat add
            // changes the existing cart entry rather than this screen's DTO.
            if (StaticClass.isProductInCart(storeFrontItemDTO!!.product_id)) {
                val cartItemDTO =
                    StaticClass.getStoreFrontItemById(storeFrontItemDTO!!.product_id)
                // Quantity only grows while it is below max_qty. The badge is not refreshed here
                // because the number of cart entries stays the same.
                if (cartItemDTO!!.item_quantity < cartItemDTO.max_qty) {
                    cartItemDTO.item_quantity = cartItemDTO.item_quantity + 1
                    Utility.displayToast(
                        context,
                        getString(R.string.label_item_added_cart),
                        Toast.LENGTH_SHORT
                    )
                } else {
                    Utility.displayToast(
                        context,
                        getString(R.string.label_max_item_in_cart),
                        Toast.LENGTH_LONG
                    )
                }
            } else {
                // A new entry starts at quantity 1 with a total equal to one unit price. The badge
                // is then updated because cartItems grew by one.
                storeFrontItemDTO?.item_quantity = 1
                storeFrontItemDTO?.total_item_price = storeFrontItemDTO!!.price
                StaticClass.addCartItem(storeFrontItemDTO!!)
                Utility.displayToast(
                    context,
                    getString(R.string.label_item_added_cart),
                    Toast.LENGTH_SHORT
                )
                updateCartCount()
            }
        })

        binding.btnBuy.setOnClickListener(View.OnClickListener {
            // Buy adds the product only when it is absent and never raises the quantity of an
            // entry that already exists.
            if (!StaticClass.isProductInCart(storeFrontItemDTO!!.product_id)) {
                storeFrontItemDTO?.item_quantity = 1
                storeFrontItemDTO?.total_item_price = storeFrontItemDTO!!.price
                StaticClass.addCartItem(storeFrontItemDTO!!)
            }

            val intent = Intent(
                this,
                StoreFrontConfirmActivity::class.java
            )
            intent.putExtra(MellefenConst.INTENT_STORE_FRONT_ITEM, storeFrontItemDTO)
            intent.putExtra(MellefenConst.INTENT_STORE_FRONT_API_KEY, apikey)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, deliveryAddressDTO)
            startActivity(intent)
        })
    }

    override fun onResume() {
        super.onResume()
        // Recounts the cart each time the screen returns to the foreground.
        updateCartCount()
    }

    private fun updateCartCount() {
        // The badge shows the number of distinct cart entries, not the sum of quantities, and it
        // is hidden when the cart is empty.
        if (StaticClass.cartItems.size > 0) {
            binding.tvCartCount.visibility = View.VISIBLE
            binding.tvCartCount.text = "${StaticClass.cartItems.size}"
        } else {
            binding.tvCartCount.visibility = View.GONE
        }
    }
}
