/*
 * Sends a driver rating for a booking to the server in the background. The rating comes in through
 * the intent's extras. The booking id, the rating as text and the session token are packed into
 * two maps. An inner subclass of the app's Volley class then posts them, and the reply is only
 * logged.
 */
package net.mellefen.app.services

import android.app.IntentService
import android.content.Intent
import android.util.Log

import com.android.volley.Request

import net.mellefen.app.networkCall.Volley
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.SessionManager
import net.mellefen.app.util.Utility

class SendDriverRating : IntentService("SendDriverRating") {
    override fun onHandleIntent(intent: Intent?) {
        val bookingId=intent!!.getStringExtra("bookingId")
        // A missing rating extra falls back to 0f, and the float is sent as its decimal text, so
        // 4.5f goes out as "4.5".
        val rating=java.lang.Float.toString(intent.getFloatExtra("rating", 0f))
        var user = SessionManager(this).userDetails
        var headParams = HashMap<String, String>()
        var params = HashMap<String, String>()

        // The session token travels as a request header, not as a body field, so a stored user is
        // required before this runs.
        headParams.put(MellefenConst.KEY_TOKEN, user!!.userAutoToken)
        params.put(MellefenConst.KEY_BOOKINGID, bookingId!!)
        params.put(MellefenConst.KEY_RATING,rating)
        DrvierRatingService(headParams, params).executeHeader()
    }

    /**
     * Request hooks for the rating call: setParamsAndUrl fills in the method, headers, body, URL,
     * retry count and priority from the maps given to the constructor.
     */
    inner class DrvierRatingService(val headParams: Map<String, String>, params: HashMap<String, String>):
            Volley() {
        val params: Map<String, String> = params

        override fun onPreExecute() {
        }

        override fun setParamsAndUrl() {
            setRequestMethod(Request.Method.POST)
            setHeaderParams(headParams)
            setParams(params)
            setUrl(Utility.getV5Url(this@SendDriverRating, MellefenConst.URL_DRIVERRATING))
            setMaxReTry(MellefenConst.VOLLEY_RETRY_POSTDATA)
            priority = Request.Priority.IMMEDIATE
        }

        /**
         * The status code is not examined, so success and failure look the same to the caller.
         */
        override fun onPostExecute(statusCode: Int, response: String?) {
            Log.d(TAG, "response: " + response)

        }

    }

    companion object {
        private val TAG = "SendDriverRating"
    }
}
