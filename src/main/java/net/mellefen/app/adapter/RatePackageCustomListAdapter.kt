/*
 * Lists the rate packages of one vehicle, the one at selectedposition in vehicleDTOList, as cards
 * whose rows pair extra-km and extra-minute rates. The init block fixes that vehicle and the
 * shared SingletonObject. getView builds each card and highlights the package stored in this
 * vehicle index's singleton slot. For indexes 0 and 1 it falls back to default_contract packages.
 * A click runs callClikcMethod, which stores the choice, tells the listener set through
 * setInterface, and redraws the list so the highlight follows the choice.
 */
package net.mellefen.app.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import net.mellefen.app.R
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.VehicleRateCardDTO
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.widget.CustomTypefaceSpan

/**
 * Custom List for rate cards with Packages in it.
 * It displays all the details of RateCard Package.
 */
class RatePackageCustomListAdapter(context: Context, private val resourceId: Int, selectedposition: Int, private val vehicleDTOList: ArrayList<VehicleDTO>)
    : ArrayAdapter<VehicleRateCardDTO?>(context, resourceId, selectedposition, vehicleDTOList[selectedposition].packages) {

    private val TAG = "RatePackageCustomList"

    // Default package ( Recommended or Selected Package Position)
    private val singletonObject: SingletonObject
    /**
     * The same object as vehicleDTOList[selectedPosition]; getView reads every package field from
     * it.
     */
    private val vehicleDTO: VehicleDTO
    /**
     * Index of the shown vehicle in vehicleDTOList. It also picks the singleton slot: 0 uses
     * firstviewPackagePos, 1 uses secondviewPackagePos, and any other value uses
     * thirdviewPackagePos.
     */
    private var selectedPosition: Int
    /**
     * Package index of the latest click, taken from the clicked view's tag.
     */
    private var selectedRatePosition = 0
    /**
     * Stays null until setInterface is called; callClikcMethod dereferences it with !!, so it must
     * be set before the first click.
     */
    private var packageSelected: packageselected? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        Log.d(TAG, "getView:rpcla " + vehicleDTO.packages[position].description!!.base!!.text)
        // A fresh card is inflated on every call, so childLayout starts empty and rows added below
        // never pile up. Colours set in an earlier call never carry over either.
        val rpclaView = LayoutInflater.from(parent.context).inflate(resourceId, null, true)
        val rateCardView = rpclaView.findViewById<CardView>(R.id.layout)
        Log.d(TAG, "getView: " + vehicleDTOList.size)
        val rateTitle = rpclaView.findViewById<TextView>(R.id.titleTv)
        rateTitle.text = vehicleDTO.packages[position].description!!.base!!.package_title
        val basePrice = rpclaView.findViewById<TextView>(R.id.basePrice)
        val baseDescription = rpclaView.findViewById<TextView>(R.id.baseDes)
        val childLayout = rpclaView.findViewById<LinearLayout>(R.id.childLayout)
        val firstLayout = rpclaView.findViewById<LinearLayout>(R.id.firstLayout)
        val listGo = rpclaView.findViewById<ImageView>(R.id.list_go)
        basePrice.text = context.getString(R.string.Rs) + vehicleDTO.packages[position].description!!.base!!.base_rate_title
        baseDescription.text = vehicleDTO.packages[position].description!!.base!!.base_rate_desc
        // The row count is the longer of the extra-km and extra-minute lists, but at least 2. With
        // 3 km rates and 1 minute rate there are 3 rows; with both lists empty there are 2 rows
        // with no text set.
        var max = 0
        max = if (vehicleDTO.packages[position].description!!.package_extra_km.size >= vehicleDTO.packages[position].description!!.package_extra_min.size) {
            vehicleDTO.packages[position].description!!.package_extra_km.size
        } else {
            vehicleDTO.packages[position].description!!.package_extra_min.size
        }
        if (max < 2) {
            max = 2
        }
        // Row i shows the i-th km rate on the left and the i-th minute rate on the right. A side
        // whose list has fewer than i+1 entries is left as inflated.
        for (i in 0 until max) {
            val newView = LayoutInflater.from(parent.context).inflate(R.layout.rate_list_view_inflate, null, true)
            val priceTv = newView.findViewById<TextView>(R.id.priceTv)
            val kmLayout = newView.findViewById<LinearLayout>(R.id.kmLayout)
            val minLayout = newView.findViewById<LinearLayout>(R.id.minLayout)
            val minPriceTv = newView.findViewById<TextView>(R.id.minPriceTv)
            // The price part gets 1.2x size and the medium font. The second span runs from
            // price.length to the end of the text, covering the newline and the description at
            // 0.8x with the regular font. For a 6-character price and a 10-character description,
            // the text is 17 characters and the spans are 0..6 and 6..17.
            if (vehicleDTO.packages[position].description!!.package_extra_km.size > i) {
                val price = context.getString(R.string.Rs) + vehicleDTO.packages[position].description!!.package_extra_km[i].rate_title
                val kmText = vehicleDTO.packages[position].description!!.package_extra_km[i].rate_desc
                val text = price + "\n" + kmText
                val builder = SpannableStringBuilder(text)
                builder.setSpan(RelativeSizeSpan(1.2f), 0, price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val priceFont = ResourcesCompat.getFont(context, R.font.heebo_medium)!!
                builder.setSpan(CustomTypefaceSpan(priceFont), 0, price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(RelativeSizeSpan(0.8f), price.length, price.length + kmText.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val desFont = ResourcesCompat.getFont(context, R.font.heebo_regular)!!
                builder.setSpan(CustomTypefaceSpan(desFont), price.length, price.length + kmText.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                priceTv.text = builder
                // Made visible only when this row has a km rate; otherwise it keeps the visibility
                // the row layout declares.
                kmLayout.visibility = VISIBLE
            }
            if (vehicleDTO.packages[position].description!!.package_extra_min.size > i) {
                // Uses the same spans as the km column, built from the extra-minute entry at index
                // i.
                minLayout.visibility = VISIBLE
                val price = context.getString(R.string.Rs) + vehicleDTO.packages[position].description!!.package_extra_min[i].rate_title
                val kmText = vehicleDTO.packages[position].description!!.package_extra_min[i].rate_desc
                val text = price + "\n" + kmText
                val builder = SpannableStringBuilder(text)
                builder.setSpan(RelativeSizeSpan(1.2f), 0, price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val priceFont = ResourcesCompat.getFont(context, R.font.heebo_medium)!!
                builder.setSpan(CustomTypefaceSpan(priceFont), 0, price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(RelativeSizeSpan(0.8f), price.length, price.length + kmText.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val desFont = ResourcesCompat.getFont(context, R.font.heebo_regular)!!
                builder.setSpan(CustomTypefaceSpan(desFont), price.length, price.length + kmText.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                minPriceTv.text = builder
            }
            childLayout.addView(newView)
        }
        // Both clickable views carry the package position as their tag, and callClikcMethod reads
        // it back from there rather than from its position argument.
        rateCardView.tag = position
        childLayout.tag = position
        childLayout.setOnClickListener { v -> callClikcMethod(v, position) }
        rateCardView.setOnClickListener { v -> callClikcMethod(v, position) }
        // A stored slot of -1 means nothing has been clicked yet, so for index 0 every package
        // with default_contract is highlighted. Once a position is stored, only that package is
        // highlighted.
        if (selectedPosition == 0) {
            if (singletonObject.firstviewPackagePos == -1 && vehicleDTO.packages[position].default_contract) {
                rateCardView.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.rate_card_bg))
                rateTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.rate_card_title_bg))
                listGo.visibility = VISIBLE
                firstLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4DD4F2F9))
            } else if (position == singletonObject.firstviewPackagePos) {
                rateCardView.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.rate_card_bg))
                rateTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.rate_card_title_bg))
                listGo.visibility = VISIBLE
                firstLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4DD4F2F9))
            } else {
                rateCardView.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFBCBCBC))
                rateTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.color_38B3B3B3))
                listGo.visibility = GONE
                // Text colour is set only for greyed cards; highlighted cards keep the layout's
                // colour because each card is freshly inflated.
                rateTitle.setTextColor(ContextCompat.getColor(context, R.color.coupon_detail_color))
                firstLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4DEEEEEE))
            }
        } else if (selectedPosition == 1) {
            // Same rule as index 0, using secondviewPackagePos.
            if (singletonObject.secondviewPackagePos == -1 && vehicleDTO.packages[position].default_contract) {
                rateCardView.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.rate_card_bg))
                rateTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.rate_card_title_bg))
                listGo.visibility = VISIBLE
                firstLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4DD4F2F9))
            } else if (position == singletonObject.secondviewPackagePos) {
                rateCardView.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.rate_card_bg))
                rateTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.rate_card_title_bg))
                listGo.visibility = VISIBLE
                firstLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4DD4F2F9))
            } else {
                rateCardView.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFBCBCBC))
                rateTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.color_38B3B3B3))
                listGo.visibility = GONE
                rateTitle.setTextColor(ContextCompat.getColor(context, R.color.coupon_detail_color))
                firstLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4DEEEEEE))
            }
        } else {
            // No default fallback here: while thirdviewPackagePos is -1, every card is greyed.
            if (position == singletonObject.thirdviewPackagePos) {
                rateCardView.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.rate_card_bg))
                rateTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.rate_card_title_bg))
                listGo.visibility = VISIBLE
                firstLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4DD4F2F9))
            } else {
                rateCardView.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFBCBCBC))
                rateTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.color_38B3B3B3))
                listGo.visibility = GONE
                rateTitle.setTextColor(ContextCompat.getColor(context, R.color.coupon_detail_color))
                firstLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4DEEEEEE))
            }
        }
        return rpclaView
    }

    /**
     * Records the clicked package in order: the vehicle DTO's selectedRatePosition, this index's
     * singleton slot, then the DTO's packageText from the package's base text. The listener then
     * gets the vehicle, true and the chosen package, and notifyDataSetChanged makes getView
     * repaint so the highlight moves.
     */
    private fun callClikcMethod(v: View, position: Int) {
        selectedRatePosition = v.tag as Int
        vehicleDTOList[selectedPosition].selectedRatePosition = selectedRatePosition
        if (selectedPosition == 0) {
            singletonObject.firstviewPackagePos = selectedRatePosition
        } else if (selectedPosition == 1) {
            singletonObject.secondviewPackagePos = selectedRatePosition
        } else {
            singletonObject.thirdviewPackagePos = selectedRatePosition
        }
        vehicleDTOList[selectedPosition].packageText = vehicleDTOList[selectedPosition].packages[selectedRatePosition].description!!.base!!.text
        Log.d(TAG, "onClick:rate " + vehicleDTOList[selectedPosition].packages[selectedRatePosition].description!!.base!!.text)
        packageSelected!!.reloadView(vehicleDTOList[selectedPosition], true, vehicleDTOList[selectedPosition].packages[selectedRatePosition])
        notifyDataSetChanged()
    }

    /**
     * Notified when a package is selected.
     */
    interface packageselected {
        /**
         * Called from callClikcMethod with the vehicle whose package was picked, reload set to
         * true, and the picked package.
         */
        fun reloadView(vehicleDTO: VehicleDTO?, reload: Boolean, vehicleRateCardDTO: VehicleRateCardDTO?)
    }

    /**
     * Must run before any card is clicked, because the click path calls the listener through !!.
     */
    fun setInterface(packageSelected: packageselected) {
        this.packageSelected = packageSelected
    }

    /**
     * Initializers and init blocks run in declaration order, so TAG is already set when these logs
     * run. singletonObject, vehicleDTO and selectedPosition get their values only here.
     */
    init {
        Log.d(TAG, "RatePackageCustomListAdapter: $selectedposition")
        Log.d(TAG, "RatePackageCustomListAdapter: " + vehicleDTOList[selectedposition].packages.size)
        singletonObject = SingletonObject.getSingletonObject()
        vehicleDTO = vehicleDTOList[selectedposition]
        selectedPosition = selectedposition
    }
}
