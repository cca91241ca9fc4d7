/*
 * Runs one HTTP call through a Volley request queue for a subclass that supplies the URL,
 * parameters, headers, body and method. Each execute variant calls onPreExecute, then
 * setParamsAndUrl, and then checks one field to decide whether to send anything. The request is
 * queued with url as its second argument. Success and failure both end in onPostExecute, with a
 * status code and the response text or an error message. The anonymous requests read the outer
 * fields when Volley asks for them, so all configuration is shared state on this object.
 */
package net.mellefen.app.networkCall

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import kotlin.text.Charsets

import net.mellefen.app.MyApplication
import net.mellefen.app.util.MellefenConst
import net.mellefen.app.util.Log
import net.mellefen.app.util.Utility

/**
 * A class {@link Volley} sends call using volley api
 */
abstract class Volley {

    /**
     * Set only through setParams; execute and executeHeaderBodyPost send nothing while it is null.
     */
    private var queryParams: Map<String, String?>? = null
    /**
     * executeHeader sends nothing while this is null.
     */
    protected var headerParams: Map<String, String?>? = null
    protected var url: String? = null


    /**
     * Configure the body data of params
     */
    protected var bodyJson: String? = null

    /**
     * The getPriority overrides read this backing field, so writes through priority or setPriority
     * apply to any request Volley has not yet asked.
     */
    private var requestPriority = Request.Priority.NORMAL

    protected var priority: Request.Priority
        get() = requestPriority
        set(value) {
            requestPriority = value
        }

    /**
     * Configure max retry count for this request if any error occurs. DEFAULT value 1
     */
    protected var maxReTry = 1
    /**
     * Default POST; setParams adds the app version keys only for non-GET methods.
     */
    protected var requestMethod = com.android.volley.Request.Method.POST
    /**
     * The initial socket timeout in milliseconds handed to DefaultRetryPolicy.
     */
    private val timeOut = 15000 /*Millisecond*/


    /**
     * Configure the param keys, param values, service url etc.
     */
    protected abstract fun setParamsAndUrl()

    /**
     * @param volleyResponseCode provides the specific code returns by the back-end service.
     * @param resultJsonOrMessage result json if data fatched successfully else error message.
     */
    protected open fun onPostExecute(volleyResponseCode: Int, resultJsonOrMessage: String?) {
        /* Override the method for callBack */
    }

    /**
     * Override this method to know before execute called if need & perform your initial operation.
     */
    protected open fun onPreExecute() {
        /* Override the method for initial operation */
    }

    /**
     * If queryParams is still null after setParamsAndUrl, nothing is queued and onPostExecute is
     * never called.
     */
    fun execute(vararg args: String) {
        onPreExecute()

        setParamsAndUrl()


        // Get response for query param based request
        if (queryParams != null) {
            Log.d(TAG, "url: " + url!!)
            Log.d(TAG, "url: " + url!!)
            val myReq = object : StringRequest(requestMethod, url, Response.Listener<String> { response ->
                Log.d(TAG + " " + url, response)
                // Any response Volley delivers as a success is reported with the fixed
                // SERVICE_VOLLEY_200 code, not the real HTTP status.
                onPostExecute(MellefenConst.SERVICE_VOLLEY_200, response)
            }, Response.ErrorListener { error ->
                Log.d(TAG, "Error: " + error.message)
                callErrorMethod(error)
            }) {
                // Volley uses getParams as a form-encoded body only for methods with a body, so a
                // GET sent here carries only what is already in url.
                override fun getParams(): Map<String, String?>? {
                    Log.d(TAG, "Params: " + queryParams!!)
                    return queryParams
                }

                override fun getPriority(): Priority {
                    return requestPriority
                }
            }

            // With backoff 1.0 the timeout doubles on each retry: with maxReTry 1, the first try
            // waits 15000 ms and the single retry waits 30000 ms.
            myReq.setRetryPolicy(DefaultRetryPolicy(
                    timeOut,
                    maxReTry, 1.0f))
            MyApplication.instance!!.addToRequestQueue(myReq,url!!)
        }
    }

    /**
     * queryParams may be null on this path, in which case getParams returns null and no form body
     * is built.
     */
    fun executeHeader(vararg args: String) {
        onPreExecute()

        setParamsAndUrl()


        // Get response for header param based request
        if (headerParams != null) {
            Log.d(TAG, "url: " + url!!)
            var urlString = url!!
            // GET requests get the app version and code in the query string, because setParams
            // skips them for GET. For example, "…/list" becomes
            // "…/list?<KEY_APP_VERSION>=name&<KEY_APP_CODE>=code", and a URL that already has "?"
            // gets "&" instead.
            if (requestMethod==Request.Method.GET) {
                 urlString = setAppVersionParams(url!!)
            }
            Log.d(TAG, "after url: " + urlString)
            val finalUrlString = urlString
            val myReq = object : StringRequest(requestMethod, urlString as String, Response.Listener<String> { response ->
                Log.d("$TAG $finalUrlString", response)
                onPostExecute(MellefenConst.SERVICE_VOLLEY_200, response)
            }, Response.ErrorListener { error ->
                Log.d(TAG, "error: " + error)
                callErrorMethod(error)
            }) {
                override fun getParams(): Map<String, String?>? {
                    Log.d(TAG, "Params: " + queryParams)
                    return queryParams
                }

                override fun getHeaders(): Map<String, String?>? {
                    Log.d(TAG, "headerParams: " + headerParams!!)
                    return headerParams
                }

                override fun getPriority(): Priority {
                    return requestPriority
                }
            }

            myReq.setRetryPolicy(DefaultRetryPolicy(
                    timeOut,
                    maxReTry, 1.0f))
            // Queued with the unmodified url rather than urlString, so cancel, which uses url,
            // targets the same string.
            MyApplication.instance!!.addToRequestQueue(myReq,url!!)
        }
    }

    /**
     * Sending depends on queryParams being set, yet the form parameters are never sent, because
     * getBody below replaces the form body.
     */
    fun executeHeaderBodyPost(vararg args: String) {
        onPreExecute()

        setParamsAndUrl()


        // Get response for query param based request
        if (queryParams != null) {
            Log.d(TAG, "url: " + url!!)
            val myReq = object : StringRequest(requestMethod, url, Response.Listener<String> { response ->
                Log.d(TAG + " " + url, response)
                onPostExecute(MellefenConst.SERVICE_VOLLEY_200, response)
            }, Response.ErrorListener { error -> callErrorMethod(error) }) {
                override fun getParams(): Map<String, String?>? {
                    Log.d(TAG, "Params: " + queryParams!!)
                    return queryParams
                }

                // headerParams is dereferenced with !!, so a subclass using this path must set
                // headers before the request is sent.
                override fun getHeaders(): Map<String, String?>? {
                    Log.d(TAG, "headerParams: " + headerParams!!)
                    return headerParams
                }

                override fun getPriority(): Priority {
                    return requestPriority
                }

                // When bodyJson is null, the request is sent with an empty body.
                override fun getBody(): ByteArray? {
                    try {
                        Log.e(TAG, "getBody(): request: $bodyJson")
                        if (bodyJson != null) {
                            // paramsEncoding is Volley's parameter encoding, UTF-8 unless
                            // overridden, which matches the charset declared in
                            // getBodyContentType.
                            Log.d(TAG, "getBody: " + bodyJson!!.toByteArray(Charset.forName(paramsEncoding)))
                            return bodyJson!!.toByteArray(Charset.forName(paramsEncoding))
                        }
                    } catch (e: UnsupportedEncodingException) {
                        Log.e(TAG, "getBody(): request has no json")
                        e.printStackTrace()
                    }

                    return ByteArray(0)
                }

                override fun getBodyContentType(): String {
                    return "application/json; charset=utf-8"
                }
            }

            myReq.setRetryPolicy(DefaultRetryPolicy(
                    timeOut,
                    maxReTry, 1.0f))
            MyApplication.instance!!.addToRequestQueue(myReq, url!!)
        }
    }

    /**
     * An HTTP error reaches onPostExecute with its real status and UTF-8 body, or a null body,
     * e.g. (404, "{…}"). Failures with no response, such as timeouts or no connection, report
     * SERVICE_VOLLEY_000 with SERVICE_VOLLEY_CANT_REACH.
     */
    private fun callErrorMethod(error: VolleyError) {
        val networkResponse = error.networkResponse
        if (networkResponse != null) {
            var response: String? = null
            if (networkResponse.data != null) {
                response = String(networkResponse.data, Charsets.UTF_8)
            }
            onPostExecute(networkResponse.statusCode, response)
        } else {
            onPostExecute(MellefenConst.SERVICE_VOLLEY_000, MellefenConst.SERVICE_VOLLEY_CANT_REACH)
        }
    }

    fun cancel() {
        // cancelAll(url) cancels queued requests whose tag equals the current url, so it only
        // matches if the request was tagged with that same string.
        MyApplication.instance!!.requestQueue.cancelAll(url)
    }

    protected fun setParams(params: Map<String, String?>) {
        // The caller's map is cast and mutated in place, so it must be mutable; a read-only map
        // may throw on put.
        @Suppress("UNCHECKED_CAST") val params = params as MutableMap<String, String?>
        // For non-GET methods the version name and code travel as form parameters. For GET they
        // are added to the URL only in executeHeader, and execute adds them nowhere.
        if (requestMethod != Request.Method.GET)
        {
            params.put(MellefenConst.KEY_APP_CODE, Utility.getAppVersionCode(MyApplication.instance!!.applicationContext).toString())
            params.put(MellefenConst.KEY_APP_VERSION, Utility.getAppVersionName(MyApplication.instance!!.applicationContext))
        }
        queryParams = params
    }

    /**
     * The JvmName keeps this function from clashing with the JVM setter Kotlin generates for the
     * property of the same name; the same applies to the other put-renamed setters below.
     */
    @JvmName("putHeaderParams")
    protected fun setHeaderParams(params: Map<String, String?>) {
        headerParams = params
    }

    @JvmName("putUrl")
    protected fun setUrl(url: String) {
        this.url = url
    }

    @JvmName("putPriority")
    protected fun setPriority(priority: Request.Priority) {
        this.requestPriority = priority
    }

    /**
     * Public, unlike the other setters, so callers outside the subclass can change the retry count
     * before execute.
     */
    @JvmName("putMaxReTry")
    fun setMaxReTry(maxReTry: Int) {
        this.maxReTry = maxReTry
    }

    /**
     * The url must not be null, because the !! on the first use throws before any string is built.
     */
    protected fun setAppVersionParams(url: String?): String {
        Log.d(TAG, "setAppVersionParams: " + url!!.contains("?"))
        val str = if (url.contains("?")) "&" else "?"
        Log.d(TAG, "setAppVersionParams: $str")
        return url + str + MellefenConst.KEY_APP_VERSION + "=" + Utility.getAppVersionName(MyApplication.instance!!.applicationContext) + "&" + MellefenConst.KEY_APP_CODE + "=" + Utility.getAppVersionCode(MyApplication.instance!!.applicationContext).toString()
    }

    @JvmName("putRequestMethod")
    protected fun setRequestMethod(requestMethod: Int) {
        this.requestMethod = requestMethod
    }

    @JvmName("putBodyJson")
    protected fun setBodyJson(bodyJson: String?) {
        this.bodyJson = bodyJson
    }

    companion object {

        private val TAG = Volley::class.java.simpleName
    }


}
