/*
 * A fragment that shows one vehicle's description, dimensions and maximum load. newInstance stores
 * the vehicle as a JSON string in the arguments, and onCreateView parses it back into a VehicleDTO
 * with Gson and writes each field into its TextView. No state is kept past the view setup.
 */
package net.mellefen.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.mellefen.app.R
import net.mellefen.app.dto.VehicleDTO

class DetailViewFragment : Fragment() {

    private var vehicleDTO: VehicleDTO? = null
    private var detailTextView: TextView? = null
    private var etatextview: TextView? = null
    private var lengthTextView: TextView? = null
    private var heightTextView: TextView? = null
    private var widthTextView: TextView? = null
    private var weightTextView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_detail_view, container, false)
        // Throws if the arguments are missing; malformed JSON makes Gson throw, and a missing key
        // gives null, which fails at the next !!.
        vehicleDTO = Gson().fromJson<VehicleDTO>(
            arguments!!.getString("vehicledto"),
            object  : TypeToken<VehicleDTO>() {

            }.type
        )

        detailTextView = v.findViewById(R.id.detailTextView)
        lengthTextView = v.findViewById(R.id.lengthTextView)
        heightTextView = v.findViewById(R.id.heightTextView)
        widthTextView = v.findViewById(R.id.widthTextView)
        weightTextView = v.findViewById(R.id.weightTextView)

        detailTextView!!.text = vehicleDTO!!.description
        // Each dimension is prefixed with a letter; breadth is labelled "B", and a null dimensions
        // object throws here.
        lengthTextView!!.text = "L: ${vehicleDTO!!.dimensions!!.length}"
        heightTextView!!.text = "H: ${vehicleDTO!!.dimensions!!.height}"
        widthTextView!!.text = "B: ${vehicleDTO!!.dimensions!!.breadth}"
        // The capacity follows the localized max weight label after a single space.
        weightTextView!!.text = getString(R.string.max_weight) + " " + vehicleDTO!!.dimensions!!.capacity

        return v
    }

    companion object {
        private val LOG_TAG = DetailViewFragment::class.java.simpleName


        /**
         * Expects the vehicle already serialized to JSON, under the same "vehicledto" key that
         * onCreateView reads.
         */
        fun newInstance(vehicleDTO: String): DetailViewFragment {
            val frag = DetailViewFragment()
            val args = Bundle()
            args.putString("vehicledto", vehicleDTO)
            frag.arguments = args
            return frag
        }

    }


}
