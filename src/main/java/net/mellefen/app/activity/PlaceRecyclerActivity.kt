/*
 * Lets the user pick one address by typing with Places autocomplete, tapping a server-loaded
 * recent location, opening the saved-locations or choose-on-map screens, or reverse-geocoding the
 * device location. Every path first checks area coverage, then writes the single shared
 * `selectedAddressInfoDTO`, puts its text in the search field and refreshes the contact and
 * save-location controls through `showAddContactAndSaveLocation`. Child screens report back
 * through `onActivityResult`, which replaces the selection or forwards a confirmed booking. The
 * Done button checks coverage again and attaches any contact held in `singletonObject`. It then
 * either returns the address alone, or writes it into `currentBookingDTO` at
 * `addressListClickedPos`, checks that all stops share a city, and returns or confirms the
 * booking.
 */
package net.mellefen.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.mellefen.app.MyApplication
import net.mellefen.app.R
import net.mellefen.app.adapter.PlacesRecyclerAdapter
import net.mellefen.app.adapter.RecentLocationAdapter
import net.mellefen.app.dto.AddressContact
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.BookingDTO
import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.GeoLocationHelpers
import net.mellefen.app.util.Log
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.SingletonObject
import net.mellefen.app.util.StaticClass
import net.mellefen.app.util.Utility
import net.mellefen.app.widget.WrapContentLinearLayoutManager
import org.json.JSONObject
import java.io.IOException
import java.util.Locale

/**
 * It is registered as the click listener for the delete icon and for rows in the recent-locations
 * list, so `onClick` and `onItemClick` below receive those events.
 */
class PlaceRecyclerActivity : LocationBaseActivity(), View.OnClickListener,RecentLocationAdapter.OnItemClickListener {
    private val TAG = PlaceRecyclerActivity::class.java.simpleName

    private val BOUNDS_INDIA = LatLngBounds(LatLng(12.892010, 77.589050),LatLng(12.972320, 77.594800))

    /**
     * Holds the contact name and number that `checkContactDetails` copies onto the chosen address
     * when Done is pressed.
     */
    private lateinit var singletonObject: SingletonObject
    private lateinit var sessionManager: SessionManager
    /**
     * Passed to every `Utility.checkAreaCoverage` call in this class. It is true only when the
     * screen title matches the pickup string, compared ignoring case.
     */
    private var isPickCoverage: Boolean = false

    private lateinit var placesClient: PlacesClient
    /**
     * When true, Done returns just the selected address and never reads or changes
     * `currentBookingDTO`.
     */
    private var isOnlyAddressDTO: Boolean = false
    /**
     * Index in `currentBookingDTO.addressListForDragAndDrop` that Done overwrites. It is read from
     * the intent only when not coming from the store front, and otherwise stays 0.
     */
    private var addressListClickedPos: Int = 0
    /**
     * After a successful Done on a booking, decides between opening the confirmation screen (true)
     * and returning the updated booking to the caller (false).
     */
    private var isFromhomeDelivery: Boolean = false
    private lateinit var addressTitleTextView: TextView
    /**
     * Replaced by the `recent_locations` array from the server. `onItemClick` indexes it by the
     * position the recent-location adapter reports.
     */
    private  var recentAddressList: ArrayList<AddressInfoDTO>? = java.util.ArrayList()

    private lateinit var doneTextView: TextView
    private lateinit var addressIcon: ImageView
    private lateinit var addContactLayout: LinearLayout
    private lateinit var saveLocationLayout: LinearLayout
    private lateinit var addContactIcon: ImageView
    private lateinit var saveLocationIcon: ImageView
    private lateinit var addContactText: TextView
    private lateinit var saveLocationText: TextView


    private lateinit var usMyLocationLayout: RelativeLayout
    private lateinit var recentRecyclerView: RecyclerView
    private lateinit var recentLocationAdapter: RecentLocationAdapter
    private lateinit var savedLocationLayout: RelativeLayout
    private lateinit var chooseMapLayout: RelativeLayout

    /**
     * Title handed to the contact screen from the add-contact row. Each enabled refresh resets it
     * to the add-contact-person string, and only an unsaved address that already has a contact
     * switches it to the edit string.
     */
    private var contactTitle: String?= null
    private lateinit var delete: ImageView
    private var title: String?= null

    private lateinit var noNetLayout: RelativeLayout
    private lateinit var  mLinearLayoutManager: LinearLayoutManager

    /**
     * Booking passed in by the caller. Done dereferences it with `!!` whenever `isOnlyAddressDTO`
     * is false, so it must be supplied in that mode.
     */
    private  var currentBookingDTO : BookingDTO? = null
    /**
     * The one current choice. Every selection path assigns it, the delete icon clears it, and
     * Done, the child screens and the control refresh all read it.
     */
    private var selectedAddressInfoDTO: AddressInfoDTO? = null
    /**
     * An address handed in by the caller. It is shown as the starting selection at the end of
     * `onCreate`.
     */
    private var previousSelectedAddress: AddressInfoDTO? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAutocompleteView: EditText
    private lateinit var mAutoCompleteAdapter: PlacesRecyclerAdapter
    /**
     * When true, the booking-related extras are skipped and their fields keep their defaults.
     */
    private var isFromStoreFront: Boolean = false
    private var rebook_from: String ?= null

    /**
     * Order matters here. The Places client must exist before any autocomplete or fetch call. The
     * layout must be set before `fetchSavedLocations` can have its response touch views.
     * `noNetLayout` must be assigned before `networkStatusChanged` reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize Places.
        Places.initialize(this, getString(R.string.google_maps_key))
        // Create a new Places client instance.
        placesClient = Places.createClient(this)

        singletonObject = SingletonObject.singletonObject
        sessionManager = SessionManager(this)
        setContentView(R.layout.activity_place_recycler)

        mAutocompleteView =  findViewById(R.id.autocomplete_places)
        delete =  findViewById(R.id.cross)
        val backImageview = findViewById<ImageView>(R.id.back)
        backImageview.setOnClickListener {
            finish()
        }
        // `intent.extras!!` means the activity must be started with extras. When the title key is
        // missing, the delivering-to string is used as the title.
        title = intent.extras!!.getString(MellefenConst.INTENT_TITLE, getString(R.string.delivering_to))
        isFromStoreFront = intent.extras!!.getBoolean(MellefenConst.INTENT_FROM_STORE_FRONT_DELIVERY)
        isOnlyAddressDTO = intent.extras!!.getBoolean(MellefenConst.INTENT_ONLY_ADDRESSDTO)
        if(!isFromStoreFront) {
            isFromhomeDelivery = intent.extras!!.getBoolean(MellefenConst.INTENT_FROM_HOME_DELIVERY)
            addressListClickedPos = intent.extras!!.getInt(MellefenConst.INTENT_ADDRESS_LIST_POS)
            // Each serializable extra is cast only after a null check, so a missing booking or
            // address leaves the field null instead of failing the cast.
            if (intent.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) != null)
                currentBookingDTO = intent.getSerializableExtra(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
            rebook_from = intent.getStringExtra(MellefenConst.INTENT_REBOOK_FROM)
            if(intent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) != null)
                previousSelectedAddress = intent.getSerializableExtra(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
        }

        // Sends `currentLocation` at this moment. If the base activity has no location yet, the
        // safe-call `toString()` sends the text "null" for both coordinates.
        fetchSavedLocations()

        addressTitleTextView = findViewById(R.id.addressTitleTextView)
        addressIcon = findViewById(R.id.addressIcon)
        addressTitleTextView.text = title
        // The title picks both the coverage mode and the marker. Delivering-to gives purple and no
        // pickup coverage, pickup-from gives blue with pickup coverage, and any other title gives
        // red without pickup coverage.
        if (title!!.equals(getString(R.string.delivering_to), true)) {
            isPickCoverage = false
            addressIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.marker_purple))
        } else if (title!!.equals(getString(R.string.pickup_from), true)) {
            isPickCoverage = true
            addressIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.marker_blue))
        } else {
            isPickCoverage = false
            addressIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.marker_red))
        }

        doneTextView = findViewById(R.id.done)
        // Done revalidates coverage for whatever is selected, even when a path already checked it,
        // because the selection may have come from a child screen.
        doneTextView.setOnClickListener {
            if (selectedAddressInfoDTO != null) {
                // This `Location` only carries the selected coordinates into the coverage check.
                // Both `!!` dereferences require the geopoint to have latitude and longitude.
                val location = android.location.Location("")
                location.latitude = selectedAddressInfoDTO!!.geopoint.latitude!!
                location.longitude = selectedAddressInfoDTO!!.geopoint.longitude!!

                // A null result means the point is outside coverage. The handler then does nothing
                // more here, so the user stays on the screen.
                val locationCoverDto = Utility.checkAreaCoverage(this, location, isPickCoverage, true)
                if(locationCoverDto != null) {
                    // A non-empty contact name in `singletonObject` overrides the address's own
                    // contact. Otherwise the address keeps whatever contact it already had.
                    val contactDetails = checkContactDetails()
                    if(contactDetails != null)
                        selectedAddressInfoDTO?.contact = contactDetails
                    if (isOnlyAddressDTO) {
                        val intent = Intent()
                        intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, selectedAddressInfoDTO)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        // Replaces the stop at the clicked index before the city check, so the new
                        // address takes part in the comparison. An index outside the list throws
                        // from `ArrayList.set`.
                        currentBookingDTO!!.addressListForDragAndDrop[addressListClickedPos] = selectedAddressInfoDTO!!
                        // For example, if the cities held in `line4` are "Pune", "pune" and
                        // "Mumbai", the check fails at the third stop. The toast is shown and
                        // nothing is returned.
                        if (checkAllAddressSameCity(currentBookingDTO!!.addressListForDragAndDrop)) {
                            if (isFromhomeDelivery) {
                                val intent = Intent(this, BookingConfirmationActivity::class.java)
                                intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
                                intent.putExtra(MellefenConst.INTENT_FROM_REBOOK, false)

                                intent.putExtra(MellefenConst.INTENT_REBOOK_FROM, rebook_from)
                                // The confirmation result arrives in `onActivityResult` under
                                // `CONFIRMATION_ACTIVITY`. That branch forwards the returned
                                // booking to this screen's caller and finishes.
                                startActivityForResult(intent, MellefenConst.CONFIRMATION_ACTIVITY)
                            } else {
                                val intent = Intent()
                                intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        } else Utility.displayToast(this, getString(R.string.same_city_error), Toast.LENGTH_LONG)
                    }
                }
            } else Utility.displayToast(this, getString(R.string.invalid_address), Toast.LENGTH_SHORT)
        }

        addContactLayout= findViewById(R.id.addContactLayout)
        saveLocationLayout= findViewById(R.id.saveLocationLayout)
        addContactIcon = findViewById(R.id.addContactIcon)
        saveLocationIcon = findViewById(R.id.saveLocationIcon)
        addContactText = findViewById(R.id.addContactText)
        saveLocationText = findViewById(R.id.saveLocationText)

        savedLocationLayout = findViewById(R.id.savedLocationLayout)
        // The picked saved location comes back through `onActivityResult` with
        // `PLACE_SAVED_LOCATION_REQUEST_CODE`.
        savedLocationLayout.setOnClickListener{
            startActivityForResult(Intent(this, SavedLocationActivity::class.java), MellefenConst.PLACE_SAVED_LOCATION_REQUEST_CODE)
        }
        chooseMapLayout = findViewById(R.id.chooseonMapLayout)
        // Forwards the screen title and the current selection, which may be null, to the map
        // screen. Its result is handled under `PLACE_CHOOSE_ON_MAP_REQUEST_CODE`.
        chooseMapLayout.setOnClickListener{
            val intent = Intent(this, ChooseOnMapLocationActivity::class.java)
            intent.putExtra(MellefenConst.INTENT_TITLE, title)
            intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, selectedAddressInfoDTO)
            startActivityForResult(intent, MellefenConst.PLACE_CHOOSE_ON_MAP_REQUEST_CODE)
        }
        usMyLocationLayout = findViewById(R.id.mylocationLayout)
        // Uses the `currentLocation` kept by the base activity. It checks coverage first and only
        // then reverse-geocodes in the background, tagging the result with the city that the
        // coverage check returned.
        usMyLocationLayout.setOnClickListener{
            try {
                if(currentLocation != null) {
                    val locationCoverDto = Utility.checkAreaCoverage(this, currentLocation!!, isPickCoverage, true)
                    if (locationCoverDto != null) {
                        Log.d(TAG,"locationCoverDto: "+locationCoverDto.city)
                        // `isMyLocation` is true, so `onPostExecute` also fills the search field
                        // and refreshes the controls.
                        val getAddress = GetAddressFromLocation(locationCoverDto.city, true)
                        getAddress.execute(currentLocation)
                    }
                } else Utility.displayToast(this, getString(R.string.unable_to_find_loc_booking), Toast.LENGTH_SHORT)
            }
            catch (e: SecurityException) {
                e.printStackTrace()
                Utility.displayToast(this, getString(R.string.unable_to_find_loc_booking), Toast.LENGTH_SHORT)
            }
        }

        // The adapter backs the prediction list. Rows are identified by position through `getItem`
        // in the touch listener below.
        mAutoCompleteAdapter = PlacesRecyclerAdapter(this@PlaceRecyclerActivity, R.layout.activity_place_recycler_inflate)
        mRecyclerView=  findViewById(R.id.recyclerView)
        mLinearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAutoCompleteAdapter


        delete.setOnClickListener(this)
        // Every change to the text, including the `setText` calls made by the selection paths,
        // fires this watcher and sends a new prediction query.
        mAutocompleteView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Non-empty text shows the clear icon and the prediction list, and empty text
                // hides both. `getValues` is still called with the empty query. This is why each
                // selection path hides `mRecyclerView` again right after its own `setText`.
                if (s.toString().length > 0) {
                    delete.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.VISIBLE
                } else {
                    delete.visibility = View.GONE
                    mRecyclerView.visibility = View.GONE
                }
                getValues(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // A tap on a prediction resolves its place id to full details through the Places SDK. If
        // that call fails, the same id is sent to the Place Details web service through
        // `callPlaceDetailsAPI`.
        mRecyclerView.addOnItemTouchListener(RecyclerItemClickListener(this, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val item = mAutoCompleteAdapter.getItem(position)
                if (item != null) {
                    val placeId = item.placeId.toString()
                    Log.d("TAG", "Autocomplete item selected: " + item.address)
                    Log.d("TAG", "Called getPlaceById to get Place details for " + item.placeId)
                    // Specify the fields to return.
                    val placeFields = listOf(Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS)
                    // Construct a request object, passing the place ID and fields array.
                    val request = FetchPlaceRequest.builder(placeId, placeFields).build()
                    placesClient.fetchPlace(request)
                            .addOnSuccessListener(OnSuccessListener { response ->
                                Log.d(TAG, "daddd: "+response.place.addressComponents)
                                response.place.address
                                var routeString = ""
                                var subLocalityString = ""
                                var premiseString = ""
                                val location2 = android.location.Location("")
                                location2.latitude  = response.place.latLng!!.latitude
                                location2.longitude = response.place.latLng!!.longitude

                                // Builds nothing when the place is outside coverage, so the
                                // previous selection and text stay as they were.
                                val locationCoverDto = Utility.checkAreaCoverage(this@PlaceRecyclerActivity, location2, isPickCoverage,true)
                                if(locationCoverDto != null) {

                                    val addressFromZipCode = Address(Locale.getDefault())
                                    // Each component can carry several types, and each type is
                                    // matched separately. Sublocalities are joined with commas in
                                    // arrival order. Premise is kept only if nothing is set yet,
                                    // street number always overwrites it, and the last route wins.
                                    // For example, premise "Tower A" followed by street number
                                    // "12" gives "12", and "12" followed by "Tower A" also gives
                                    // "12".
                                    for (component: AddressComponent in response.place.addressComponents!!.asList()) {
                                        for (type: String in component.types) {
                                            when (type) {
                                                "locality" -> {
                                                    //city found
                                                    addressFromZipCode.locality = component.name
                                                }

                                                "postal_code" -> {
                                                    addressFromZipCode.postalCode = component.name
                                                }
                                                "sublocality" -> {
                                                    subLocalityString = if(subLocalityString.isEmpty()) component.name
                                                    else "$subLocalityString,${component.name}"
                                                }
                                                "country" -> addressFromZipCode.countryCode = component.shortName
                                                "premise" -> if(premiseString.isEmpty()) premiseString = component.name
                                                "street_number" -> premiseString = component.name
                                                "route" -> routeString = component.name
                                            }
                                        }
                                    }
                                    addressFromZipCode.setAddressLine(0, premiseString+" "+routeString+" ")
                                    addressFromZipCode.subLocality = subLocalityString
                                    addressFromZipCode.latitude = location2.latitude
                                    addressFromZipCode.longitude = location2.longitude


                                    // Starts from the prediction's primary text (`item.address`).
                                    // It then appends the address line, sublocality, locality and
                                    // postal code, each only if not already contained. For
                                    // example, primary "Park Street", blank line, sublocality
                                    // "Park Street", locality "Kolkata" and postcode "700016"
                                    // gives "Park Street, Kolkata, 700016".
                                    var fullAddress = checkAlreadyAvailable(item.address.toString(),replaceNull(addressFromZipCode.getAddressLine(0)))
                                    fullAddress = checkAlreadyAvailable(fullAddress,replaceNull(addressFromZipCode.subLocality))
                                    fullAddress = checkAlreadyAvailable(fullAddress,replaceNull(addressFromZipCode.locality))
                                    fullAddress = checkAlreadyAvailable(fullAddress,replaceNull(addressFromZipCode.postalCode))

                                    // The DTO's city comes from the coverage result, not from the
                                    // component locality. The full address is trimmed before it is
                                    // stored.
                                    selectedAddressInfoDTO = GeoLocationHelpers.getAddressInfoDTO(addressFromZipCode, locationCoverDto.city,
                                            fullAddress.trim())

                                    Utility.hideKeyboard(this@PlaceRecyclerActivity,mAutocompleteView)
                                    mAutocompleteView.setText(fullAddress)
                                    // Hides the list that the `setText` just above re-showed
                                    // through the text watcher.
                                    mRecyclerView.visibility = View.GONE
                                    showAddContactAndSaveLocation(true)
                                }
                            }).addOnFailureListener(OnFailureListener { exception ->
                                if (exception is ApiException) {
                                    Log.e(TAG, "Place not found: " + exception.statusCode)
                                }
                                // Any failure of the SDK fetch falls back to the REST call. The
                                // log line is written only when the failure is an `ApiException`.
                                callPlaceDetailsAPI(placeId)
                            })
                }
            }
        }))
        // Prefills only when the handed-in address's latitude is not exactly 0.0. Otherwise the
        // screen starts with nothing selected and the controls keep their layout defaults.
        if(previousSelectedAddress != null){
            if(!previousSelectedAddress!!.geopoint.latitude.equals(0.0)) {
                mAutocompleteView.setText(previousSelectedAddress!!.address!!.line1)
                mRecyclerView.visibility = View.GONE
                selectedAddressInfoDTO = previousSelectedAddress!!
                showAddContactAndSaveLocation(true)
            }
        }

        noNetLayout = findViewById(R.id.no_internet_layout)
        // Sets the no-internet overlay once at start. The base class calls the override again when
        // connectivity changes.
        networkStatusChanged()
    }

    /**
     * Sends the user's auth token as a header, taken from `sessionManager.userDetails!!`, so a
     * logged-in session is required. It also sends the current coordinates and app identifiers,
     * and the response fills both saved and recent locations.
     */
    private fun fetchSavedLocations() {
        val hParams = HashMap<String, String>()
        hParams[MellefenConst.KEY_TOKEN] = sessionManager.userDetails!!.userAutoToken

        val params = HashMap<String, String>()
        params["latitude"]= currentLocation?.latitude.toString()
        params["longitude"]= currentLocation?.longitude.toString()
        params["app_version"]= "9.11.8"
        params["app_code"]= Utility.getAppVersionCode(MyApplication.instance!!.applicationContext).toString()

        // The response is delivered to `SavedLocationService.onPostExecute`, which is an inner
        // class and so can touch this activity's views.
        SavedLocationService(hParams, params, this).executeHeaderBodyPost()
    }

    /**
     * Inner class so its callbacks can read activity fields and call `findViewById`.
     */
    private inner class SavedLocationService(var hParams: HashMap<String, String>, var params: HashMap<String, String>, var context: Context?) : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            headerParams = hParams
            setParams(params)
            // The parameters are passed to `StaticClass.getFormatedV6Url` together with the
            // saved-location endpoint constant, and the result becomes the request URL.
            this.url = StaticClass.getFormatedV6Url(context!!, params, MellefenConst.URL_SAVED_LOCATION)
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {}

        /**
         * Dispatches on the status code produced by the `Volley` base class constants: 200 parses
         * the lists, 000 means unreachable, 403 logs out, 500 is a server error, and any other
         * code shows the body text if there is one.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {

            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                // `getString` throws if either key is missing. Nothing in this method catches
                // that.
                val jsonObject = JSONObject(response)

                val listType = object : TypeToken<ArrayList<AddressInfoDTO>>() {
                }.type
                // Saved locations are stored in the static `StaticClass.savedLocations`. Recent
                // locations replace `recentAddressList` in this activity.
                StaticClass.savedLocations = Gson().fromJson(jsonObject.getString("saved_locations"), listType)
                recentAddressList = Gson().fromJson(jsonObject.getString("recent_locations"), listType)
                // Gson yields null when the array is JSON null. In that case the recent list view
                // is never set up, and `recentRecyclerView` stays uninitialised.
                if(recentAddressList != null) {
                    recentRecyclerView = findViewById(R.id.recentRecyclerView)
                    mLinearLayoutManager = LinearLayoutManager(this@PlaceRecyclerActivity)
                    recentRecyclerView.layoutManager = WrapContentLinearLayoutManager(this@PlaceRecyclerActivity, LinearLayoutManager.VERTICAL, false)
                    recentRecyclerView.isNestedScrollingEnabled = false
                    recentLocationAdapter = RecentLocationAdapter(recentAddressList!!)
                    recentRecyclerView.adapter = recentLocationAdapter
                    // Taps on recent rows arrive in this activity's `onItemClick`, which indexes
                    // the same list.
                    recentLocationAdapter.setOnItemClickListener(this@PlaceRecyclerActivity)
                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) {
                Utility.displayToast(this@PlaceRecyclerActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_403) {
                Utility.displayToast(this@PlaceRecyclerActivity, getString(R.string.invalid_session), Toast.LENGTH_SHORT)
                // A 403 is treated as an invalid session, and `Utility.sessionLogout` is called
                // after the toast.
                Utility.sessionLogout(this@PlaceRecyclerActivity)
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_500) {
                Utility.displayToast(this@PlaceRecyclerActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            } else {
                // For codes not matched above, the raw response body becomes the toast text when
                // it is non-empty.
                if (response != null && !response.equals("", ignoreCase = true)) {
                    Utility.displayToast(this@PlaceRecyclerActivity, response, Toast.LENGTH_SHORT)
                } else
                    Utility.displayToast(this@PlaceRecyclerActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Fallback when the Places SDK fetch fails. It builds a Place Details web service URL asking
     * only for geometry, name and address components, using the place id and the maps key
     * resource.
     */
    private fun callPlaceDetailsAPI(placeId: String) {
        val params = HashMap<String, String>()
        val hParams = HashMap<String, String>()

        // The place id is appended to the URL without encoding.
        val url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                placeId + "&fields=geometry,name,address_component&key=" + getString(R.string.google_maps_key)
        GetPlaceDetailsAPICall(params, hParams,url).executeHeader()
    }
    /**
     * Parses the Place Details JSON into the same kind of `Address` the SDK path builds, and
     * applies the same coverage check before selecting it.
     */
    private inner class GetPlaceDetailsAPICall(private val params: Map<String, String>,
                                                    private val hParams: Map<String, String>,private val finalurl: String) : Volley() {

        override fun setParamsAndUrl() {
            requestMethod = Request.Method.GET
            setParams(params)
            headerParams = hParams
            this.url = this.finalurl
            maxReTry = MellefenConst.VOLLEY_RETRY_POSTDATA
            priority = Request.Priority.IMMEDIATE
        }

        override fun onPreExecute() {
        }

        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG,"response: $response")
            if (statusCode == MellefenConst.SERVICE_VOLLEY_200) {
                // Only a non-empty body is parsed. Parsing errors, including missing `result`,
                // `lat` or `lng`, are caught below and shown as a generic toast.
                if (!response.equals("", ignoreCase = true)) {
                    try {

                        val jsonObjResult = JSONObject(response).getJSONObject("result")
                        // A result without both components and geometry is ignored silently, and
                        // the current selection is kept.
                        if (jsonObjResult.has("address_components") && jsonObjResult.has("geometry")) {
                            val jsonArray = jsonObjResult.getJSONArray("address_components")
                            val jsonObjLocation= jsonObjResult.getJSONObject("geometry").getJSONObject("location")
                            var routeString = ""
                            var subLocalityString = ""
                            var premiseString = ""
                            val location2 = android.location.Location("")
                            location2.latitude  = jsonObjLocation.getDouble("lat")
                            location2.longitude = jsonObjLocation.getDouble("lng")

                            val locationCoverDto = Utility.checkAreaCoverage(this@PlaceRecyclerActivity, location2, isPickCoverage,true)
                            if(locationCoverDto != null) {

                                val addressFromZipCode = Address(Locale.getDefault())
                                // Same component rules as the SDK path. `long_name` is used
                                // everywhere except country, which takes `short_name`.
                                for (i in 0 until jsonArray.length()) {
                                    val eachJsonObj = jsonArray.getJSONObject(i)
                                    val jsonArrType= eachJsonObj.getJSONArray("types")
                                    for (j in 0 until jsonArrType.length()) {
                                        when (jsonArrType.getString(j)) {
                                            "locality" -> {
                                                //city found
                                                addressFromZipCode.locality = eachJsonObj.getString("long_name")
                                            }
                                            "postal_code" -> {
                                                addressFromZipCode.postalCode = eachJsonObj.getString("long_name")
                                            }
                                            "sublocality" -> {
                                                subLocalityString = if(subLocalityString.isEmpty()) eachJsonObj.getString("long_name")
                                                else "$subLocalityString,${eachJsonObj.getString("long_name")}"
                                            }
                                            "country" -> addressFromZipCode.countryCode = eachJsonObj.getString("short_name")
                                            "premise" -> if(premiseString.isEmpty()) premiseString = eachJsonObj.getString("long_name")
                                            "street_number" -> premiseString = eachJsonObj.getString("long_name")
                                            "route" -> routeString = eachJsonObj.getString("long_name")
                                        }
                                    }
                                }
                                // Unlike the SDK path, this one falls back to the place's name
                                // when neither premise nor street number was found.
                                if(premiseString.isEmpty()) premiseString = jsonObjResult.getString("name")
                                addressFromZipCode.setAddressLine(0, premiseString+" "+routeString+" ")
                                addressFromZipCode.subLocality = subLocalityString
                                addressFromZipCode.latitude = location2.latitude
                                addressFromZipCode.longitude = location2.longitude


                                // Here the full address starts from the built address line rather
                                // than from the prediction text, and it is not trimmed before
                                // being stored.
                                var fullAddress = checkAlreadyAvailable(replaceNull(addressFromZipCode.getAddressLine(0)),replaceNull(addressFromZipCode.subLocality))
                                fullAddress = checkAlreadyAvailable(fullAddress,replaceNull(addressFromZipCode.locality))
                                fullAddress = checkAlreadyAvailable(fullAddress,replaceNull(addressFromZipCode.postalCode))

                                selectedAddressInfoDTO = GeoLocationHelpers.getAddressInfoDTO(addressFromZipCode, locationCoverDto.city, fullAddress)

                                Utility.hideKeyboard(this@PlaceRecyclerActivity,mAutocompleteView)
                                mAutocompleteView.setText(fullAddress)
                                mRecyclerView.visibility = View.GONE
                                showAddContactAndSaveLocation(true)
                            }
                        }
                    } catch (e: Exception) {
                        Utility.displayToast(this@PlaceRecyclerActivity, getString( R.string.something_went_wrong), Toast.LENGTH_SHORT)
                        e.printStackTrace()
                    }

                }
            } else if (statusCode == MellefenConst.SERVICE_VOLLEY_000) Utility.displayToast(this@PlaceRecyclerActivity, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT)
            else if (response != null && !response.equals("", ignoreCase = true)) Utility.displayToast(this@PlaceRecyclerActivity, response, Toast.LENGTH_SHORT) else Utility.displayToast(this@PlaceRecyclerActivity, getString(R.string.server_error), Toast.LENGTH_SHORT)
        }
    }
    /**
     * Each call creates a fresh session token and restricts predictions to country code "IN". Each
     * successful response replaces the adapter's whole list with its own predictions.
     */
    private fun getValues(query: String) {
        val token = AutocompleteSessionToken.newInstance()

        // Use the builder to create a FindAutocompletePredictionsRequest.
        val request =
                FindAutocompletePredictionsRequest.builder()
                        .setCountry("IN")

                        .setSessionToken(token)
                        .setQuery(query)
                        .build()
        val values = ArrayList<PlaceAutocomplete>()

        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(this) { response ->
                    for (prediction in response.autocompletePredictions) {
                        // Matched parts of the primary and secondary text are styled bold with the
                        // shared `STYLE_BOLD` span. The primary text is stored in the `address`
                        // field and the secondary text in `location`.
                        values.add(PlaceAutocomplete(prediction.placeId,
                                prediction.getPrimaryText(STYLE_BOLD),
                                prediction.getSecondaryText(STYLE_BOLD)))

                    }
                    mAutoCompleteAdapter.updateList(values)
                }.addOnFailureListener(this) { exception ->
                    if (exception is ApiException) {
                        val apiException = exception
                        Log.e(TAG, "Place not found: " + apiException.statusCode)
                    }
                }

    }
    /**
     * Shows the no-internet overlay whenever `Utility.isNetworkAvailable` reports no network, and
     * hides it otherwise.
     */
    override fun networkStatusChanged() {
        if (!Utility.isNetworkAvailable(this)) {
            noNetLayout.visibility = View.VISIBLE
        } else {
            noNetLayout.visibility = View.GONE
        }
    }

    /**
     * Turns taps on `RecyclerView` rows into `onItemClick(view, position)` calls without needing
     * click listeners inside the adapter.
     */
    class RecyclerItemClickListener(context: Context, private val mListener: OnItemClickListener?) : RecyclerView.OnItemTouchListener {

        val mGestureDetector: GestureDetector

        init {
            // The detector reports true only from `onSingleTapUp`, so drags and scrolls are never
            // intercepted as clicks.
            mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }
            })
        }

        /**
         * Intercepts an event only when it lands on a child, a listener exists and the detector
         * recognised a tap. Returning true consumes that tap so the child does not also handle it.
         */
        override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
            val childView = view.findChildViewUnder(e.x, e.y)
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                // The layout position of the touched child is used as the adapter index.
                mListener.onItemClick(childView, view.getChildLayoutPosition(childView))
                return true
            }
            return false
        }

        override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

        interface OnItemClickListener {
            fun onItemClick(view: View, position: Int)
        }
    }

    /**
     * Handles taps on recent-location rows. `toMutableList` copies only the list, so setting
     * `isSavedLocation` to false also changes the element held in `recentAddressList`. That flag
     * makes the controls offer to save the location.
     */
    override fun onItemClick(view: View, position: Int) {
        Log.d(TAG,"inside clicked")
        val addresslist = recentAddressList!!.toMutableList()
        val addressInfoDTO = addresslist[position]
        addressInfoDTO.isSavedLocation = false
        mAutocompleteView.setText(addressInfoDTO.address!!.line1)
        // Hides the list that the preceding `setText` re-showed through the text watcher.
        mRecyclerView.visibility = View.GONE
        selectedAddressInfoDTO = addressInfoDTO
        showAddContactAndSaveLocation(true)
    }

    /**
     * Returns a new contact only when a non-empty name is held in `singletonObject`. On null the
     * caller keeps the address's existing contact.
     */
    private fun checkContactDetails(): AddressContact ?{
        if(!singletonObject.applyContactName.equals("", true)){
            val addressContact = AddressContact()
            addressContact.name = singletonObject.applyContactName
            addressContact.mobile = singletonObject.applyContactNum
            return addressContact
        } else return null
    }

    /**
     * Compares each address's `line4` with the first one's, ignoring case, and stops at the first
     * mismatch. An empty or one-element list returns true. Every element must have a non-null
     * `address`.
     */
    private fun checkAllAddressSameCity(addressList: ArrayList<AddressInfoDTO>): Boolean {
        var previousCity : String = ""
        for((currentCount, addressInfoDTO) in addressList.withIndex()) {
            Log.d(TAG,"city check: "+currentCount)
            Log.d(TAG,"city check: ${addressInfoDTO.address!!.line4}")
            if(currentCount == 0) previousCity = addressInfoDTO.address!!.line4
            else {
                if (!previousCity.equals(addressInfoDTO.address!!.line4, true)) return false
            }
        }
        return true
    }

    /**
     * With `isShow` false, both controls are greyed and lose their click listeners. With `isShow`
     * true there are five layouts: no selection; saved with a contact, where Save becomes Edit
     * Contact and the contact row is read-only; saved without a contact, where the save row is
     * hidden; unsaved with a contact, where the name gets a trailing edit icon; and unsaved
     * without a contact.
     */
    private fun showAddContactAndSaveLocation(isShow: Boolean) {
        if(isShow) {
            contactTitle = getString(R.string.add_contact_person)
            if(selectedAddressInfoDTO != null) {
                // Restores the enabled text colour, because the same views may have been greyed by
                // an earlier disabled call.
                saveLocationText.setTextColor(ContextCompat.getColor(this@PlaceRecyclerActivity, R.color.color_FF141515))
                addContactText.setTextColor(ContextCompat.getColor(this@PlaceRecyclerActivity, R.color.color_FF141515))

                if (selectedAddressInfoDTO!!.isSavedLocation) {
                    if (!selectedAddressInfoDTO!!.contact.name.equals("", true)) {
                        saveLocationIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.edit_icon))
                        saveLocationText.text = getString(R.string.edit_contact)
                        addContactIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.contact_icon))
                        addContactText.text = selectedAddressInfoDTO!!.contact.name
                        // Clears any trailing edit icon left on the contact text by an earlier
                        // unsaved-with-contact refresh.
                        addContactText.setCompoundDrawables(null, null, null, null)
                        saveLocationLayout.visibility = View.VISIBLE
                        // This removal is overwritten by the unconditional listener set further
                        // down. The check after that listener is what finally keeps the row inert.
                        addContactLayout.setOnClickListener(null)
                    } else {
                        addContactIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.add_contact))
                        saveLocationLayout.visibility = View.GONE
                        addContactText.text = getString(R.string.add_contact)
                    }
                } else {
                    saveLocationLayout.visibility = View.VISIBLE
                    if (!selectedAddressInfoDTO!!.contact.name.equals("", true)) {
                        saveLocationIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.save_loc))
                        saveLocationText.text = getString(R.string.save_location)
                        addContactIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.contact_icon))
                        addContactText.text = selectedAddressInfoDTO!!.contact.name
                        contactTitle = getString(R.string.edit_contact)
                        // The edit icon is drawn at the end of the contact name. `contactTitle`
                        // above makes the contact screen open in edit mode.
                        addContactText.setCompoundDrawablesWithIntrinsicBounds(null,
                                null, ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.edit_icon), null)
                    } else {
                        addContactIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.add_contact))
                        addContactText.setTextColor(ContextCompat.getColor(this@PlaceRecyclerActivity, R.color.color_FF141515))
                        addContactText.text = getString(R.string.add_contact)

                        saveLocationIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.save_loc))
                        saveLocationText.setTextColor(ContextCompat.getColor(this@PlaceRecyclerActivity, R.color.color_FF141515))
                        saveLocationText.text = getString(R.string.save_location)
                        addContactText.setCompoundDrawables(null, null, null, null)
                    }
                }
            } else {
                addContactIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.add_contact))
                addContactText.setTextColor(ContextCompat.getColor(this@PlaceRecyclerActivity, R.color.color_FF141515))
                addContactText.text = getString(R.string.add_contact)

                saveLocationIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.save_loc))
                saveLocationText.setTextColor(ContextCompat.getColor(this@PlaceRecyclerActivity, R.color.color_FF141515))
                saveLocationText.text = getString(R.string.save_location)
                addContactText.setCompoundDrawables(null, null, null, null)
                saveLocationLayout.visibility = View.VISIBLE
            }
            // Opens the contact and save screen with the current field text and selection. The
            // title is edit-contact for saved addresses and save-location otherwise. The updated
            // address returns under `PLACE_ADD_CONTACT_REQUEST_CODE`.
            saveLocationLayout.setOnClickListener{
                if(selectedAddressInfoDTO != null) {
                    val intent = Intent(this, AddContactSaveLocationActivity::class.java)
                    intent.putExtra(MellefenConst.INTENT_ADDRESS, mAutocompleteView.text.toString())
                    intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, selectedAddressInfoDTO)
                    if(selectedAddressInfoDTO!!.isSavedLocation) {
                        Log.d("place recycler", "inside edit location")
                        intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.edit_contact))
                    } else {
                        Log.d("place recycler", "inside save location")
                        intent.putExtra(MellefenConst.INTENT_TITLE, getString(R.string.save_location_title))
                    }
                    intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
                    startActivityForResult(intent, MellefenConst.PLACE_ADD_CONTACT_REQUEST_CODE)
                } else Utility.displayToast(this, getString(R.string.invalid_address), Toast.LENGTH_SHORT)
            }
            // Uses `contactTitle` as set earlier in this call, so the contact screen opens in add
            // or edit mode to match the row's label.
            addContactLayout.setOnClickListener {
                Log.d("place recycler", "inside add contact")
                if(selectedAddressInfoDTO != null) {
                    val intent = Intent(this, AddContactSaveLocationActivity::class.java)
                    intent.putExtra(MellefenConst.INTENT_TITLE, contactTitle)
                    intent.putExtra(MellefenConst.INTENT_ADDRESS, mAutocompleteView.text.toString())
                    intent.putExtra(MellefenConst.INTENT_SELECTED_ADDRESS, selectedAddressInfoDTO)
                    intent.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
                    startActivityForResult(intent, MellefenConst.PLACE_ADD_CONTACT_REQUEST_CODE)
                } else Utility.displayToast(this, getString(R.string.invalid_address), Toast.LENGTH_SHORT)
            }
            // Runs after the listener above is set, so saved addresses that already have a contact
            // end with a contact row that ignores taps.
            if (selectedAddressInfoDTO?.isSavedLocation == true && !selectedAddressInfoDTO!!.contact.name.equals("", true))
                addContactLayout.setOnClickListener(null)
        } else {
            saveLocationLayout.visibility = View.VISIBLE
            addContactIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.add_contact_disabled))
            saveLocationIcon.setImageDrawable(ContextCompat.getDrawable(this@PlaceRecyclerActivity, R.drawable.save_loc_disabled))
            addContactText.setTextColor(ContextCompat.getColor(this@PlaceRecyclerActivity, R.color.color_FF929A9B))
            saveLocationText.setTextColor(ContextCompat.getColor(this@PlaceRecyclerActivity, R.color.color_FF929A9B))
            addContactLayout.setOnClickListener(null)
            saveLocationLayout.setOnClickListener(null)
            addContactText.setCompoundDrawables(null, null,null,null)
            addContactText.text = getString(R.string.add_contact)
            saveLocationText.text = getString(R.string.save_location)
        }
    }

    /**
     * Only `RESULT_OK` results are handled here. Any other result code, and any unknown request
     * code, is logged and passed to the base activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.d(TAG, "RequestCode=" + requestCode + ", ResultCode=" + resultCode)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MellefenConst.PLACE_CHOOSE_ON_MAP_REQUEST_CODE) {
                if(intent != null &&
                        intent.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) &&
                            intent.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null)
                {
                    // A map pick replaces the selection and its text the same way as a
                    // saved-location pick. Neither path repeats the coverage check here, which is
                    // left to Done.
                    val addressInfoDTO = intent.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
                    mAutocompleteView.setText(addressInfoDTO.address!!.line1)
                    mRecyclerView.visibility = View.GONE
                    selectedAddressInfoDTO = addressInfoDTO
                    showAddContactAndSaveLocation(true)
                }
            } else if (requestCode == MellefenConst.PLACE_SAVED_LOCATION_REQUEST_CODE) {
                if (intent != null &&
                        intent.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) &&
                            intent.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null) {
                    val addressInfoDTO = intent.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
                    mAutocompleteView.setText(addressInfoDTO.address!!.line1)
                    mRecyclerView.visibility = View.GONE
                    selectedAddressInfoDTO = addressInfoDTO
                    showAddContactAndSaveLocation(true)
                } else Utility.displayToast(this, "No address resolved from search", Toast.LENGTH_LONG)
            } else if (requestCode == MellefenConst.PLACE_ADD_CONTACT_REQUEST_CODE) {
                if (intent != null &&
                        intent.hasExtra(MellefenConst.INTENT_SELECTED_ADDRESS) &&
                            intent.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) != null) {
                    // The contact screen returns the edited address. Only the controls are
                    // refreshed, and the search text is left unchanged.
                    selectedAddressInfoDTO = intent.extras!!.getSerializable(MellefenConst.INTENT_SELECTED_ADDRESS) as AddressInfoDTO
                    showAddContactAndSaveLocation(true)
                }
            } else if(requestCode == MellefenConst.CONFIRMATION_ACTIVITY) {
                if (intent != null &&
                        intent.hasExtra(MellefenConst.INTENT_CURRENT_BOOKING) &&
                        intent.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) != null) {
                    // Forwards the booking returned by the confirmation screen to this screen's
                    // caller and closes, so both screens unwind together.
                    currentBookingDTO = intent.extras!!.getSerializable(MellefenConst.INTENT_CURRENT_BOOKING) as BookingDTO
                    val intent2 = Intent()
                    intent2.putExtra(MellefenConst.INTENT_CURRENT_BOOKING, currentBookingDTO)
                    setResult(Activity.RESULT_OK, intent2)
                    finish()
                }
            }
            else {
                Log.d(TAG, getString(R.string.unknow_request_code))
                super.onActivityResult(requestCode, resultCode, intent)
            }
        } else {
            Log.d(TAG, getString(R.string.unknow_request_code))
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Row model for predictions. `address` holds the styled primary text and `location` the
     * secondary text, as filled in by `getValues`.
     */
    class PlaceAutocomplete(val placeId: CharSequence, val address: CharSequence, val location: CharSequence) {

        override fun toString(): String {
            return address.toString()
        }
    }


    /**
     * Clearing the text triggers the watcher, which hides the list and the clear icon. The
     * selection is then dropped and the controls are disabled.
     */
    override fun onClick(v: View) {
        if (v === delete) {
            mAutocompleteView.setText("")
            selectedAddressInfoDTO = null
            showAddContactAndSaveLocation(false)
        }
    }

    /**
     * Returns true without inflating any items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }


    public override fun onResume() {
        super.onResume()
    }

    public override fun onPause() {
        super.onPause()
    }

    companion object {

        /**
         * Shared span passed to the prediction text getters so the parts matching the query are
         * drawn bold.
         */
        private val STYLE_BOLD = StyleSpan(Typeface.BOLD)
    }

    /**
     * Reverse-geocodes one `Location` off the main thread and applies the result on it.
     * `cityNameFromCoverage` becomes the DTO city, and `isMyLocation` controls whether the search
     * field and controls are updated.
     */
    private inner class GetAddressFromLocation(private val cityNameFromCoverage: String, private val isMyLocation: Boolean) : AsyncTask<Location, String, Address>() {

        override fun doInBackground(vararg location: Location): Address? {
            var addresses: List<Address>? = null
            var output: Address? = null
            Log.d("doInBackground", "loc: "+location)

            // If the activity is already finishing, no lookup is done and null is returned.
            if (!isFinishing) {
                // The English locale and a limit of one result make the first match, if any, the
                // address used.
                val geocoder = Geocoder(this@PlaceRecyclerActivity, Locale.ENGLISH)


                try {
                    val loc = location[0]
                    Log.d("doInBackground", "loc: "+loc.latitude)
                    // When no Geocoder backend is present, and also on `IOException` below, the
                    // helper's lookup result is returned directly instead.
                    if (!Geocoder.isPresent()) return GeoLocationHelpers.getFromLocation(loc.latitude, loc.longitude, 1, this@PlaceRecyclerActivity)
                    addresses = geocoder.getFromLocation(loc.latitude, loc.longitude, 1)
                } catch (ioException: IOException) {
                    Log.d("LocationSampleActivity", "IO Exception in getFromLocation()")
                    val loc = location[0]
                    return GeoLocationHelpers.getFromLocation(loc.latitude, loc.longitude, 1, this@PlaceRecyclerActivity)

                } catch (illegalArgumentException: IllegalArgumentException) {
                    val loc = location[0]
                    val errorString = "Illegal arguments " + java.lang.Double.toString(loc.latitude) + " , " + java.lang.Double.toString(loc.longitude) + " passed to address service"
                    android.util.Log.e("LocationSampleActivity", errorString)
                    illegalArgumentException.printStackTrace()
                    // Out-of-range coordinates give null, which `onPostExecute` reports as an
                    // invalid address.
                    return null
                }

            }
            Log.d("doInBackground", "loc: "+addresses)
            // An empty result list also yields null.
            if (addresses != null && addresses.isNotEmpty()) output = addresses[0]
            return output
        }

        /**
         * Runs on the main thread. A null address clears the field and shows an invalid-address
         * toast, and the previous selection is kept.
         */
        override fun onPostExecute(address: Address?) {
            Log.d("doInBackground", "onPostExecute: "+address)
            if(address == null){
                mAutocompleteView.setText("")
                Utility.displayToast(this@PlaceRecyclerActivity, getString(R.string.invalid_address), Toast.LENGTH_SHORT)
            } else {
                var fullAddress = checkAlreadyAvailable(replaceNull(address.getAddressLine(0)),replaceNull(address.subLocality))
                fullAddress = checkAlreadyAvailable(fullAddress,replaceNull(address.locality))
                fullAddress = checkAlreadyAvailable(fullAddress,replaceNull(address.postalCode))

                // The selection is replaced even when `isMyLocation` is false. Only the visible
                // text and controls depend on that flag.
                selectedAddressInfoDTO = GeoLocationHelpers.getAddressInfoDTO(address, cityNameFromCoverage, fullAddress)
                if(isMyLocation) {
                    mAutocompleteView.setText(fullAddress)
                    mRecyclerView.visibility = View.GONE
                    showAddContactAndSaveLocation(true)
                }
            }
        }
    }
    /**
     * Appends ", " plus `attachString` unless it is blank or already appears in `firstString`. The
     * containment test is case-sensitive. For example, "12 Main St" plus "Main" is unchanged,
     * while "12 Main St" plus "560001" gives "12 Main St, 560001".
     */
    private fun checkAlreadyAvailable(firstString: String, attachString:String): String{
        return if(firstString.contains(attachString) || attachString.isBlank()) {
            firstString
        } else {
            "$firstString, $attachString"
        }
    }
    private fun checkAlreadyAvailableFullAddress(fullString: String, attachString:String): String{
        return if(fullString.contains(attachString)) return fullString
        else return "$attachString $fullString"

    }
    /**
     * Turns a null address part into an empty string, so `checkAlreadyAvailable` treats it as
     * blank and skips it.
     */
    private  fun replaceNull(s: String?):String{
        if(s == null) return ""
        return s
    }
}
