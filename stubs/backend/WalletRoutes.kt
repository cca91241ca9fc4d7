// Stand-in backend: the in-app wallet and the payment gateways' server side. The wallet's balance and
// history (account/transaction/), the status checks that credit the wallet or pay an order after a
// gateway (Razorpay account/razorpay/status-check/, PayFast check-status, Paytm order-status-update,
// Cashfree generatetoken and capture), Paytm's checksum generate / validate, and stand-ins for the
// gateways' own web parts: PayFast's checkout page (payfast_url) with the return and cancel pages that
// call the app's "ok" and "cancel" JavaScript bridges, and Paytm's accounts (paytm_base_url signin/otp,
// signin/validate/otp), wallet balance (paytm_balance_url), linking (paytm/users/details), paying
// from a linked Paytm wallet (paytm/users/withdraw) and the callback that its PG posts a paid transaction to
// (crediting the Paytm wallet for an add-money one). Nobody pays here: the PayFast page ends cancelled
// unless a test sets payfastTestPaid, and the app's SDK stand-ins answer unpaid unless a test sets
// theirs; a status check credits only what a gateway reported paid, once.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID

object WalletRoutes {
    private const val V5 = "/api/customers/v5"
    private const val API = "/api"
    private const val CASHFREE = "/api/integrations/v1/payment/cashfree"

    /** For tests only: true makes the PayFast checkout page end paid instead of cancelled. */
    @Volatile
    var payfastTestPaid = false

    /** Each user's wallet history, newest first, in the JSON shape of dto/MyAccountTransDTO. */
    val transactions = HashMap<Int, ArrayList<JsonObject>>()

    /** PayFast checkouts by item_name: amount, status (COMPLETE / CANCELLED), whether settled. */
    val payfastCheckouts = LinkedHashMap<String, JsonObject>()

    /** Paytm orders by paytm_order_id: the user, the app's order id, amount, kind, whether settled. */
    val paytmOrders = LinkedHashMap<String, JsonObject>()

    /** Cashfree orders given a token: order id to user id. */
    val cashfreeOrders = LinkedHashMap<String, Int>()

    /** Orders paid through a gateway (not the wallet): number, gateway, amount, gateway reference. */
    val orderPayments = ArrayList<JsonObject>()

    /** Paytm's side: accounts by mobile number with their balance, sign-ins waiting for an OTP, tokens. */
    class PaytmAccount(val mobile: String, var email: String) {
        var balance = 0.0
    }

    val paytmAccounts = LinkedHashMap<String, PaytmAccount>()
    private val paytmSignIns = LinkedHashMap<String, Pair<String, String>>() // state to (mobile, otp)
    private val paytmTokens = LinkedHashMap<String, String>() // access token to mobile

    /** Paytm accounts the users linked: user id to the Paytm access token. */
    val paytmLinks = LinkedHashMap<Int, String>()

    /** Gateway payment ids already used, so one payment is never counted twice. */
    private val usedPaymentIds = HashSet<String>()
    private var counter = 0

    private val gateways by lazy { Backend.data("payment_gateways").asJsonObject }
    private fun setting(gateway: String, key: String) = gateways.getAsJsonObject(gateway)[key].asString

    /** The OTP Paytm sent to [mobile] for its latest sign-in (what the person reads in the SMS). */
    fun paytmOtp(mobile: String): String? = paytmSignIns.values.lastOrNull { it.first == mobile }?.second

    fun register() {
        Backend.onReset {
            payfastTestPaid = false
            transactions.clear(); payfastCheckouts.clear(); paytmOrders.clear(); cashfreeOrders.clear()
            orderPayments.clear(); paytmAccounts.clear(); paytmSignIns.clear(); paytmTokens.clear()
            paytmLinks.clear(); usedPaymentIds.clear(); counter = 0
        }

        Backend.route("GET", "$V5/account/transaction/") { call -> ok(wallet(call.user)) }

        // After a Razorpay checkout: amount in paise, txn_id the payment id Razorpay gave the app.
        Backend.route("POST", "$V5/account/razorpay/status-check/") { call ->
            val user = call.user
            val key = call.require("booking_key")
            val paymentId = call.require("txn_id")
            val paise = call.require("amount").toLongOrNull()?.takeIf { it > 0 } ?: fail(400, "amount must be a positive number of paise")
            if (!paymentId.startsWith("pay_")) fail(400, "Unknown Razorpay payment: $paymentId")
            if (!usedPaymentIds.add(paymentId)) return@route ok(mapOf("status" to false, "message" to "Payment $paymentId is already recorded"))
            credit(user, paise / 100.0, "Money added (card)", key)
            ok(wallet(user, "Money added to your wallet"))
        }

        // PayFast's checkout page (payfast_url): checks the merchant and the signature, records the checkout.
        Backend.route("GET", "/payfast/eng/process") { call ->
            val q = call.query
            val sent = q["signature"] ?: fail(400, "signature is required")
            val signed = q.filterKeys { it != "signature" }.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
            if (q["merchant_id"] != setting("payfast", "merchant_id") || q["merchant_key"] != setting("payfast", "merchant_key")) fail(400, "Unknown merchant")
            if (md5(signed) != sent) fail(400, "Signature mismatch")
            val item = call.require("item_name")
            val amount = call.require("amount").toDoubleOrNull()?.takeIf { it > 0 } ?: fail(400, "amount must be positive")
            val paid = payfastTestPaid
            payfastCheckouts[item] = JsonObject().apply {
                addProperty("item_name", item)
                addProperty("m_payment_id", q["m_payment_id"].orEmpty())
                addProperty("amount", amount)
                addProperty("email_address", q["email_address"].orEmpty())
                addProperty("add_balance", q["custom_str1"] == "add_balance")
                addProperty("status", if (paid) "COMPLETE" else "CANCELLED")
                addProperty("settled", false)
            }
            val next = if (paid) q["return_url"] else q["cancel_url"]
            html("PayFast", "<p>${if (paid) "Payment of R $amount received." else "Payment of R $amount was not made."}</p>" +
                "<a id=\"next\" href=\"${next.orEmpty()}\">Continue</a><script>location.href = document.getElementById('next').href;</script>")
        }

        // The return and cancel pages the checkout leads to; their scripts call the app's JavaScript bridges.
        Backend.route("GET", "/payfast/success/") { _ ->
            html("Payment done", "<button onclick=\"ok.performClick('ok')\">Done</button><script>ok.performClick('ok');</script>")
        }
        Backend.route("GET", "/payfast/cancel/") { _ ->
            html("Payment cancelled", "<button onclick=\"cancel.performClick('cancel')\">Back</button><script>cancel.performClick('cancel');</script>")
        }

        // After the PayFast page: what the checkout for item_name ended as.
        Backend.route("POST", "$API/payfast/check-status/") { call ->
            val user = call.user
            val item = call.require("item_name")
            val amount = call.require("amount").toDoubleOrNull() ?: fail(400, "amount must be a number")
            val checkout = payfastCheckouts[item] ?: return@route ok(mapOf("status" to false, "message" to "No PayFast payment for $item"))
            if (checkout["status"].asString != "COMPLETE") return@route ok(mapOf("status" to false, "message" to "PayFast payment $item was not completed"))
            if (checkout["amount"].asDouble != amount) fail(400, "amount does not match the PayFast payment")
            if (checkout["settled"].asBoolean) return@route ok(mapOf("status" to false, "message" to "PayFast payment $item is already recorded"))
            checkout.addProperty("settled", true)
            if (call.param("add_balance") == "true") {
                credit(user, amount, "Money added (PayFast)", item)
                ok(wallet(user, "Money added to your wallet"))
            } else {
                payOrder(user, checkout["m_payment_id"].asString.ifEmpty { item }, amount, "payfast", item)
            }
        }

        // Paytm checksums: generate gives the order a paytm_order_id; validate checks a checksum against it.
        Backend.route("POST", "$API/paytm/checksum/") { call ->
            val user = call.user
            val data = call.json?.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "data is required")
            fun field(name: String) = data[name]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
            if (field("MID") != setting("paytm", "mid")) fail(400, "Unknown MID")
            val amount = field("TXN_AMOUNT").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: fail(400, "TXN_AMOUNT must be positive")
            if (field("CUST_ID").isBlank()) fail(400, "CUST_ID is required")
            when (call.param("action")) {
                "generate" -> {
                    val paytmOrderId = field("ORDER_ID").ifBlank { "ADD" } + "-P" + (++counter)
                    val checksum = checksum(paytmOrderId, field("CUST_ID"), amount)
                    paytmOrders[paytmOrderId] = JsonObject().apply {
                        addProperty("user_id", user.id)
                        addProperty("order_id", field("ORDER_ID"))
                        addProperty("amount", amount)
                        addProperty("kind", when {
                            field("REQUEST_TYPE") == "ADD_MONEY" -> "paytm_top_up"
                            field("ADD_BALANCE") == "true" -> "wallet"
                            else -> "order"
                        })
                        addProperty("checksum", checksum)
                        addProperty("settled", false)
                    }
                    ok(mapOf("status" to true, "data" to mapOf("checksum" to checksum, "paytm_order_id" to paytmOrderId)))
                }
                "validate" -> {
                    val order = paytmOrders[field("ORDER_ID")]
                    val valid = order != null && order["user_id"].asInt == user.id &&
                        call.require("checksum") == checksum(field("ORDER_ID"), field("CUST_ID"), amount) && order["checksum"].asString == call.require("checksum")
                    ok(mapOf("status" to true, "data" to mapOf("status" to valid)))
                }
                else -> fail(400, "action must be generate or validate")
            }
        }

        // After a Paytm transaction: the SDK's response, as the app sends it on.
        Backend.route("POST", "$API/paytm/order-status-update/") { call ->
            val user = call.user
            val paytmOrderId = call.require("ORDERID")
            val txnId = call.require("TXNID")
            val amount = call.require("TXNAMOUNT").toBigDecimalOrNull() ?: fail(400, "TXNAMOUNT must be a number")
            val order = paytmOrders[paytmOrderId]?.takeIf { it["user_id"].asInt == user.id } ?: fail(404, "No Paytm order $paytmOrderId")
            if (call.require("STATUS") != "TXN_SUCCESS") return@route ok(mapOf("status" to false, "message" to (call.param("RESPMSG") ?: "Transaction failed")))
            if (amount.compareTo(order["amount"].asBigDecimal) != 0) fail(400, "TXNAMOUNT does not match the order")
            if (order["settled"].asBoolean || !usedPaymentIds.add(txnId)) return@route ok(mapOf("status" to false, "message" to "Transaction $txnId is already recorded"))
            order.addProperty("settled", true)
            when (order["kind"].asString) {
                "wallet" -> {
                    credit(user, amount.toDouble(), "Money added (Paytm)", order["order_id"].asString)
                    ok(wallet(user, "Money added to your wallet"))
                }
                "paytm_top_up" -> {
                    val account = linkedPaytm(user)
                    account.balance += amount.toDouble()
                    ok(mapOf("status" to true, "message" to "Paytm wallet topped up"))
                }
                else -> payOrder(user, order["order_id"].asString, amount.toDouble(), "paytm", txnId)
            }
        }

        // Paytm's side of a transaction its PG reported paid, posted to the order's CALLBACK_URL as Paytm posts it:
        // like Paytm, it credits its own wallet for an add-money transaction (the other kinds the app settles itself).
        Backend.route("POST", "/paytm/callback") { call ->
            val txnId = call.require("TXNID")
            val order = paytmOrders[call.require("ORDERID")] ?: fail(404, "No Paytm order ${call.param("ORDERID")}")
            val amount = call.require("TXNAMOUNT").toBigDecimalOrNull() ?: fail(400, "TXNAMOUNT must be a number")
            if (call.require("STATUS") != "TXN_SUCCESS" || order["kind"].asString != "paytm_top_up") return@route ok(mapOf("status" to false))
            if (amount.compareTo(order["amount"].asBigDecimal) != 0) fail(400, "TXNAMOUNT does not match the order")
            if (order["settled"].asBoolean || !usedPaymentIds.add(txnId)) return@route ok(mapOf("status" to false, "message" to "Transaction $txnId is already recorded"))
            order.addProperty("settled", true)
            linkedPaytm(Backend.users.first { it.id == order["user_id"].asInt }).balance += amount.toDouble()
            ok(mapOf("status" to true, "message" to "Paytm wallet topped up"))
        }

        // Paytm's accounts: a sign-in sends an OTP to the phone; the OTP and the sign-in's state give a token.
        Backend.route("POST", "/paytm/accounts/signin/otp") { call ->
            val phone = call.require("phone")
            if (call.param("clientId") != setting("paytm", "client_id")) return@route ok(mapOf("status" to "FAILURE", "message" to "Unknown client"))
            if (!phone.matches(Regex("[6-9][0-9]{9}"))) return@route ok(mapOf("status" to "FAILURE", "message" to "Enter a valid 10 digit mobile number"))
            val state = UUID.randomUUID().toString()
            paytmSignIns[state] = phone to (100000 + kotlin.random.Random.nextInt(900000)).toString()
            paytmAccounts.getOrPut(phone) { PaytmAccount(phone, call.param("email").orEmpty()) }
            ok(mapOf("status" to "SUCCESS", "state" to state, "message" to "OTP sent to $phone"))
        }

        Backend.route("POST", "/paytm/accounts/signin/validate/otp") { call ->
            val basic = "Basic " + Base64.getEncoder().encodeToString("${setting("paytm", "client_id")}:${setting("paytm", "client_secret")}".toByteArray())
            if (call.header("Authorization") != basic) fail(401, "Invalid client credentials")
            val state = call.require("state")
            val otp = call.require("otp")
            val signIn = paytmSignIns[state] ?: return@route ok(mapOf("status" to "FAILURE", "message" to "Sign-in expired, resend the OTP"))
            if (signIn.second != otp) return@route ok(mapOf("status" to "FAILURE", "message" to "Invalid OTP"))
            paytmSignIns.remove(state)
            val token = UUID.randomUUID().toString()
            paytmTokens[token] = signIn.first
            ok(mapOf("access_token" to token, "expires" to System.currentTimeMillis() + 30L * 24 * 3600 * 1000, "scope" to "wallet", "resourceOwnerId" to signIn.first))
        }

        Backend.route("POST", "/paytm/wallet/balance") { call ->
            val mobile = call.header("ssotoken")?.let { paytmTokens[it] }
                ?: return@route ok(mapOf("status" to "FAILURE", "statusCode" to "403", "statusMessage" to "Invalid token"))
            val mid = call.json?.getAsJsonObject("request")?.get("mid")?.asString
            if (mid != setting("paytm", "mid")) return@route ok(mapOf("status" to "FAILURE", "statusCode" to "400", "statusMessage" to "Unknown merchant"))
            val account = paytmAccounts.getValue(mobile)
            ok(mapOf("status" to "SUCCESS", "statusCode" to "SUCCESS", "statusMessage" to "SUCCESS", "response" to mapOf(
                "totalBalance" to account.balance, "balance" to account.balance, "walletType" to "SCW",
                "displayName" to "Paytm Wallet", "subWalletDetailList" to emptyList<Any>())))
        }

        // The app's server keeps the Paytm account a user linked.
        Backend.route("POST", "$API/paytm/users/details") { call ->
            val user = call.user
            val token = call.require("access_token")
            val mobile = paytmTokens[token] ?: fail(400, "Unknown Paytm token")
            if (call.param("customer_mobile") != mobile) fail(400, "customer_mobile does not match the Paytm account")
            paytmLinks[user.id] = token
            ok(mapOf("status" to true, "message" to "Paytm account $mobile linked"))
        }

        // Pays from the linked Paytm wallet: into the in-app wallet (add_balance) or for an order.
        Backend.route("POST", "$API/paytm/users/withdraw") { call ->
            val user = call.user
            val number = call.require("number")
            val amount = call.require("amount").toDoubleOrNull()?.takeIf { it > 0 } ?: fail(400, "amount must be positive")
            val account = linkedPaytm(user)
            if (account.balance < amount) return@route ok(mapOf("status" to false, "message" to "Paytm balance is too low", "available_balance" to user.walletBalance))
            account.balance -= amount
            if (call.param("add_balance") == "true") {
                credit(user, amount, "Money added (Paytm wallet)", number)
                ok(wallet(user, "Money added to your wallet"))
            } else {
                payOrder(user, number, amount, "paytm_wallet", "PTMW" + (++counter))
            }
        }

        // Cashfree: a token for an order, then the capture of what the SDK reported.
        Backend.route("GET", "$CASHFREE/generatetoken/{order}") { call ->
            val user = call.user
            val order = call.pathParams.getValue("order")
            cashfreeOrders[order] = user.id
            ok(mapOf("status" to "OK", "message" to "Token generated", "token" to md5("cf:$order:${user.id}:${++counter}"), "vendorSplit" to emptyList<Any>()))
        }

        Backend.route("POST", "$CASHFREE/capture/") { call ->
            val user = call.user
            val order = call.require("orderId")
            val amount = call.require("orderAmount").toDoubleOrNull()?.takeIf { it > 0 } ?: fail(400, "orderAmount must be positive")
            val reference = call.require("referenceId")
            if (cashfreeOrders[order] != user.id) fail(404, "No Cashfree order $order")
            if (call.require("txStatus") != "SUCCESS") return@route ok(mapOf("status" to false, "message" to (call.param("txMsg") ?: "Payment failed")))
            if (!usedPaymentIds.add("cf:$reference")) return@route ok(mapOf("status" to false, "message" to "Payment $reference is already recorded"))
            cashfreeOrders.remove(order)
            payOrder(user, order, amount, "cashfree", reference)
        }
    }

    private fun linkedPaytm(user: User): PaytmAccount =
        paytmLinks[user.id]?.let { paytmTokens[it] }?.let { paytmAccounts[it] } ?: fail(400, "Link your Paytm account first")

    /** Adds [amount] to the user's wallet and its history. */
    fun credit(user: User, amount: Double, desc: String, number: String) = record(user, amount, desc, number)

    /** Takes [amount] from the user's wallet into its history (for a trip or order paid from the wallet). */
    fun debit(user: User, amount: Double, desc: String, number: String) = record(user, -amount, desc, number)

    private fun record(user: User, amount: Double, desc: String, number: String) {
        user.walletBalance += amount
        transactions.getOrPut(user.id) { ArrayList() }.add(0, JsonObject().apply {
            addProperty("id", (++counter).toString())
            addProperty("transaction_type", if (amount >= 0) "Credit" else "Debit")
            addProperty("transaction_time", OffsetDateTime.now(ZoneOffset.ofHoursMinutes(5, 30)).format(TIME))
            addProperty("desc", desc)
            addProperty("status", "")
            addProperty("amount", amount)
            addProperty("balance", user.walletBalance)
            addProperty("number", number)
        })
    }

    /** The app parses this with DateFormaterUtil.PYTHONISODATETIMEFORMAT; the offset as +0530. */
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxx")

    /** The wallet as the app reads it (MyAccountPaymentDTO), with status for the calls that credit it. */
    private fun wallet(user: User, message: String? = null): JsonObject = JsonObject().apply {
        if (message != null) {
            addProperty("status", true)
            addProperty("message", message)
        }
        addProperty("available_balance", user.walletBalance)
        add("transaction_info", JsonArray().apply { transactions[user.id].orEmpty().forEach { add(it) } })
    }

    /** An order paid through a gateway: a trip of Backend.orders is marked paid; every payment is kept. */
    private fun payOrder(user: User, number: String, amount: Double, gateway: String, reference: String): Reply {
        TripRoutes.find(number)?.let { order ->
            val owner = listOf("customer_id", "user_id").firstNotNullOfOrNull { order[it]?.takeIf { e -> e.isJsonPrimitive }?.asInt }
            if (owner != user.id) fail(404, "No such order: $number")
            TripRoutes.markPaid(order)
        } ?: ShopRoutes.markPaid(user, number, gateway)
        orderPayments.add(JsonObject().apply {
            addProperty("number", number); addProperty("user_id", user.id); addProperty("amount", amount)
            addProperty("gateway", gateway); addProperty("reference", reference)
        })
        return ok(mapOf("status" to true, "message" to "Payment of $amount for $number received", "available_balance" to user.walletBalance))
    }

    private fun checksum(paytmOrderId: String, customer: String, amount: BigDecimal): String =
        sha256("${setting("paytm", "mid")}|$paytmOrderId|$customer|${amount.stripTrailingZeros().toPlainString()}|${setting("paytm", "merchant_key")}")

    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun html(title: String, body: String) =
        Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body>$body</body></html>", "text/html; charset=utf-8")
}
