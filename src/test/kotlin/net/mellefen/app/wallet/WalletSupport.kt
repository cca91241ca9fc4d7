package net.mellefen.app.wallet

import net.mellefen.app.R
import java.net.HttpURLConnection
import java.net.URL

/** A GET as the WebView would make it: status and body. */
fun fetch(url: String): Pair<Int, String> {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    val code = connection.responseCode
    val body = (if (code < 400) connection.inputStream else connection.errorStream)?.reader()?.readText().orEmpty()
    return code to body
}

/** A POST with a JSON body and [headers]: the reply's body as JSON. */
fun postJson(url: String, body: String, headers: Map<String, String> = emptyMap()): com.google.gson.JsonObject {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
    connection.outputStream.use { it.write(body.toByteArray()) }
    check(connection.responseCode == 200) { connection.errorStream?.reader()?.readText().orEmpty() }
    return com.google.gson.JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
}

/** [user]'s Paytm account (holding [balance] on Paytm's side) linked as PaytmOTPVerifyActivity links it, and signed in on the device with its balance. */
fun linkPaytm(user: backend.User, balance: Double) {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val base = app.getString(R.string.paytm_base_url)
    val state = postJson("$base/signin/otp", """{"phone":"${user.mobile}","email":"${user.email}","clientId":"${app.getString(R.string.paytm_client_id)}"}""")["state"].asString
    val token = postJson("$base/signin/validate/otp", """{"otp":"${backend.WalletRoutes.paytmOtp(user.mobile)}","state":"$state"}""",
        mapOf("Authorization" to "Basic " + net.mellefen.app.util.Utility.getAuthorization(app)))["access_token"].asString
    val paytmUser = net.mellefen.app.dto.PaytmUserDTO().apply { access_token = token; customer_mobile = user.mobile }
    postJson("http://127.0.0.1:${backend.Backend.PORT}/api/paytm/users/details", com.google.gson.Gson().toJson(paytmUser), mapOf("token" to user.token))
    backend.WalletRoutes.paytmAccounts.getValue(user.mobile).balance = balance
    net.mellefen.app.util.SessionManager(app).apply {
        createPaytmLoginSession(paytmUser)
        // What PaytmActivity's balance call keeps once the account is linked.
        paytmWalletBalanceDTO = net.mellefen.app.dto.PaytmUserWalletDTO().apply { totalBalance = balance; this.balance = balance }
    }
}

/** The question dialog (one with a yes button) the app shows, if any. */
fun shownQuestion(): androidx.appcompat.app.AlertDialog? = org.robolectric.shadows.ShadowDialog.getShownDialogs()
    .filterIsInstance<androidx.appcompat.app.AlertDialog>()
    .lastOrNull { it.isShowing && it.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.visibility == android.view.View.VISIBLE }
