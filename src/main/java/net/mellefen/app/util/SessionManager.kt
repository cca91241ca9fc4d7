/*
 * Persists the app's session state in one private SharedPreferences file: login flags, the
 * signed-in user, separate wallet login data, recent locations, vehicles, install details and
 * various UI flags. Objects are turned into JSON with Gson on write and parsed back on read, so a
 * missing or empty entry usually comes back as null. Except for the terms flag, every writer goes
 * through the single editor opened in init and calls commit, which writes to disk synchronously
 * before returning. createLoginSession and logoutUser work as a pair: the first sets the login
 * flag and the user JSON together, and the second clears both and then ends the wallet session
 * too.
 */
package net.mellefen.app.util

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.PaytmUserDTO
import net.mellefen.app.dto.PaytmUserWalletDTO
import net.mellefen.app.dto.UserDTO
import net.mellefen.app.dto.VehicleDTO
import net.mellefen.app.dto.WithoutRatingTripModel

import org.json.JSONObject

class SessionManager(context: Context) {
    /**
     * One Gson instance is reused for every read and write below.
     */
    private val gson = Gson()

    // Android private data storage
    private var pref: SharedPreferences? = null

    private var editor: SharedPreferences.Editor? = null

    init {
        // shared pref mode 0 (private)
        pref = context.getSharedPreferences(PREF_NAME, 0)
        // A single editor is kept for the life of this object, and each commit flushes everything
        // put on it since the previous commit.
        editor = pref!!.edit()
    }


    /**
     * Before any login, or after logoutUser stores an empty string, Gson returns null for the
     * empty text.
     */
    val userDetails: UserDTO?
        get() {
            val raw = pref!!.getString(USER_INFO, "")
            return gson.fromJson<UserDTO>(raw, UserDTO::class.java)
        }

    fun setUserDetails(userDTO: UserDTO?) {
        val raw = gson.toJson(userDTO)
        editor!!.putString(USER_INFO, raw)
        editor!!.commit()
    }


    /**
     * The TypeToken keeps the list's element type for Gson; without it the elements would be
     * parsed as generic maps instead of AddressInfoDTO.
     */
    val recentLocations: ArrayList<AddressInfoDTO>?
        get() {
            val raw = pref!!.getString(RECENT_LOCATIONS, "")
            val type = object : TypeToken<ArrayList<AddressInfoDTO>>() {

            }.type
            val recentLocationDTO = gson.fromJson<ArrayList<AddressInfoDTO>>(raw, type)
            return recentLocationDTO
        }

    fun setRecentLocations(userDTO: ArrayList<AddressInfoDTO>?) {
        val raw = gson.toJson(userDTO)
        editor!!.putString(RECENT_LOCATIONS, raw)
        editor!!.commit()
    }


    //Paytm Code

    //get Paytm details
    val patymUserDetails: PaytmUserDTO
        get() {
            val raw = pref!!.getString(USER_INFO_PAYTM, null)
            return gson.fromJson<PaytmUserDTO>(raw, PaytmUserDTO::class.java)
        }

    //get Paytm login status
    val isPaytmLoggedIn: Boolean
        get() = pref!!.getBoolean(IS_LOGIN_PAYTM, false)

    /**
     * The wallet balance is stored as JSON under its own key, which logoutPaytmUser removes by
     * putting null.
     */
    var paytmWalletBalanceDTO: PaytmUserWalletDTO
        get() {
            val raw = pref!!.getString(USER_INFO_PAYTM_BALA, null)
            return gson.fromJson<PaytmUserWalletDTO>(raw, PaytmUserWalletDTO::class.java)
        }
        set(userDTO) {
            val raw = gson.toJson(userDTO)
            editor!!.putString(USER_INFO_PAYTM_BALA, raw)
            editor!!.commit()
        }

    /**
     * Returns null without parsing when the balance key is absent, for example after
     * logoutPaytmUser, so callers can tell a cleared wallet from a stored one.
     */
    val checkPaytmWalledDTONull: PaytmUserWalletDTO?
        get() {
            val raw = pref!!.getString(USER_INFO_PAYTM_BALA, null) ?: return null
            return gson.fromJson<PaytmUserWalletDTO>(raw, PaytmUserWalletDTO::class.java)
        }

    /**
     * Defaults to true, so a fresh install reports a first launch until setFirstLaunch(false) is
     * committed.
     */
    val isFirstLaunch: Boolean
        get() = pref!!.getBoolean(PREF_FIRST_LAUNCH, true)

    fun setFirstLaunch(value: Boolean) {
        editor!!.putBoolean(PREF_FIRST_LAUNCH, value)
        editor!!.commit()
    }

    val isLoggedIn: Boolean
        get() = pref!!.getBoolean(IS_LOGIN, false)

    var isTermsAccepted: Boolean
        get() = pref!!.getBoolean(IS_TERMS_ACCEPTED, false)
        set(isTermsAccepted) {
            // Uses its own editor and apply, which writes asynchronously, unlike the commit used
            // by the other setters.
            var editor = pref!!.edit()
            editor.putBoolean(IS_TERMS_ACCEPTED, isTermsAccepted)
            editor.apply()
        }

    var ipAdd: String?
        get() = pref!!.getString(IP_ADD, "")
        set(ipAdd) {
            editor!!.putString(IP_ADD, ipAdd)
            editor!!.commit()
        }

    var saveRatingModel: WithoutRatingTripModel
        get() = gson.fromJson(pref!!.getString(RATING_MODEL, null), WithoutRatingTripModel::class.java)
        set(saveRatingModel) {
            editor!!.putString(RATING_MODEL, gson.toJson(saveRatingModel))
            editor!!.commit()
        }

    /**
     * Parses the raw string handed to setVehicleList; a missing key makes Gson return null, which
     * is replaced with an empty list so callers never receive null.
     */
    val vehicleList: ArrayList<VehicleDTO>
        get() {
            var vehicleDto: ArrayList<VehicleDTO>? = null

            val json = pref!!.getString(VEHICLE_LIST, null)
            val gson2 = Gson()
            val type = object : TypeToken<ArrayList<VehicleDTO>>() {

            }.type
            vehicleDto = gson2.fromJson(json, type)
            if (vehicleDto == null) vehicleDto = ArrayList()
            return vehicleDto
        }

    /**
     * The caller passes the list already serialised as JSON, and it is stored unchanged.
     */
    fun setVehicleList(vehicleDTOs: String) {
        editor!!.putString(VEHICLE_LIST, vehicleDTOs)
        editor!!.commit()
    }

    /**
     * Reads 0 until a time has been stored.
     */
    val lastShowcaseViewTime: Long
        get() = pref!!.getLong(LAST_SHOWCASE_VIEW_TIME, 0)

    fun setLastShowcaseViewTime(lastDate: Long) {
        editor!!.putLong(LAST_SHOWCASE_VIEW_TIME, lastDate)
        editor!!.commit()
    }

    val installDetailsMap: Map<String, String>?
        get() {
            val json = pref!!.getString(INSTALL_DETAILS, "")
            val gson2 = Gson()
            val type = object : TypeToken<Map<String, String>>() {

            }.type
            // An empty stored string, written by setInstallDetailsMap(null) or returned as the
            // default, parses to null.
            return gson2.fromJson<Map<String, String>>(json!!, type)
        }

    fun setInstallDetailsMap(value: Map<String, String>?) {
        if (value == null) {
            editor!!.putString(INSTALL_DETAILS, "")
        } else {
            // JSONObject serialises the map as an object of string pairs, for example {"a":"1"},
            // which the getter reads back as a Map<String, String>.
            editor!!.putString(INSTALL_DETAILS, JSONObject(value).toString())
        }
        editor!!.commit()
    }

    fun getCurrentCity(): String? {
        return pref!!.getString(SAVED_CURRENT_CITY, null)
    }

    fun setCurrentCity(city: String?) {
        editor!!.putString(SAVED_CURRENT_CITY, city)
        editor!!.commit()
    }

    /**
     * Create login session
     * {@param userDTO}
     */
    fun createLoginSession(userDTO: UserDTO?) {
        // The flag and the user JSON go into the same commit, so they are written to disk
        // together.
        editor!!.putBoolean(IS_LOGIN, true)
        editor!!.putString(USER_INFO, gson.toJson(userDTO))
        // commit changes
        editor!!.commit()
    }

    //paytm code
    fun createPaytmLoginSession(userDTO: PaytmUserDTO) {
        editor!!.putBoolean(IS_LOGIN_PAYTM, true)
        editor!!.putString(USER_INFO_PAYTM, gson.toJson(userDTO))
        // commit changes
        editor!!.commit()
    }

    /**
     * Clear session details and logout the user
     */
    fun logoutUser() {
        // After clearing the main login, this also ends the wallet session, so both login flags
        // end up false.
        editor!!.putBoolean(IS_LOGIN, false)
        editor!!.putString(USER_INFO, "")
        editor!!.commit()

        //paytm code
        logoutPaytmUser()
    }

    //paytm code
    fun logoutPaytmUser() {
        editor!!.putBoolean(IS_LOGIN_PAYTM, false)
        editor!!.putString(USER_INFO_PAYTM, "")
        // Putting null removes the balance key, which is why checkPaytmWalledDTONull returns null
        // afterwards.
        editor!!.putString(USER_INFO_PAYTM_BALA, null)
        editor!!.commit()
    }

    /**
     * Caller-chosen keys go into the same preference file, so a name equal to one of the fixed
     * keys below would overwrite that entry.
     */
    fun setPromotionSeenStatus(keyName: String, seen: Boolean) {
        editor!!.putBoolean(keyName, seen)
        editor!!.commit()

    }

    /**
     * A key that was never set reads as false, so a promotion counts as unseen until
     * setPromotionSeenStatus stores true.
     */
    fun isSeenPromotion(keyName: String): Boolean {
        return pref!!.getBoolean(keyName, false)
    }

    /**
     * These are the key names for every fixed stored value; renaming one makes existing installs
     * lose the value saved under the old name.
     */
    companion object {

        // Sharedpref file name
        private val PREF_NAME = "mellefenInfoPref"


        // All Shared Preferences Keys
        private val IS_TERMS_ACCEPTED = "IsTermsAccepted"

        // Is login - used for checking user logged in or not
        private val IS_LOGIN = "IsLoggedIn"


        // User info
        private val USER_INFO = "userInfo"

        private val RECENT_LOCATIONS = "recentLocations"


        private val VEHICLE_LIST = "vehicleListWithRateCard"


        private val LAST_SHOWCASE_VIEW_TIME = "last_showcase_time"

        //Paytm
        // Is login - used for checking user logged in or not
        private val IS_LOGIN_PAYTM = "IsLoggedInPaytm"

        // Paytm User info
        private val USER_INFO_PAYTM = "userInfoPaytm"

        // Paytm wallet balance
        private val USER_INFO_PAYTM_BALA = "userInfoPaytmBala"


        // FIRST LAUNCH
        private val PREF_FIRST_LAUNCH = "PREF_FIRST_LAUNCH"

        private val SAVED_CURRENT_CITY = "savedCurrentCity"

        private val INSTALL_DETAILS = "INSTALL_DETAILS"

        private val RATING_MODEL = "ratingModel"

        private val IP_ADD = "IPADD"
    }


}
