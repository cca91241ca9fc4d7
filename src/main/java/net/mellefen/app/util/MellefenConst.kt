package net.mellefen.app.util

/**
 * All members are plain val rather than const val, so none of them is a compile-time constant.
 * They cannot be used where one is required, such as an annotation argument.
 */
object MellefenConst {
    // PATH
    val PATH_PREFIX_V5 = "/api/customers/v5"
    val PATH_PREFIX_V6 = "/api/customers/v6"
    val PAYTM_PATH_PREFIX = "/api/"
    val CASH_FREE_PATH_PREFIX = "/api/integrations/v1/payment/"
    val RAZORPAY_API_URL = "/razorpay/"
    val PAYTM_API_URL = "paytm/order-status-update/"
    val PAYFAST_API_URL = "/api/payfast/check-status/"


    //Razorpay
    val RAZORPAY_BKEY = "booking_key"
    val RAZORPAY_TID = "txn_id"
    val RAZORPAY_AMT = "amount"
    val RAZORPAY_TYPE_BOOKING = "booking"

    //Payfast
    val PAYFAST_M_PAYMENT_ID = "m_payment_id"
    val PAYFAST_AMOUNT = "amount"
    val PAYFAST_ITEM_NAME = "item_name"
    val PAYFAST_CELL_NUMBER = "cell_number"
    val PAYFAST_EMAIL = "email_address"
    val PAYFAST_NAME = "name_first"

    //Cashfree
    val CF_ORDER_ID = "orderId"
    val CF_ORDER_AMT = "orderAmount"
    val CF_REF_ID = "referenceId"
    val CF_TXSTATUS = "txStatus"

    val CF_PAYMENT_MODE = "paymentMode"
    val CF_TXMSG = "txMsg"
    val CF_TXTIME = "txTime"
    val CF_SIGNATURE = "signature"
    val CF_TYPE = "type"


    /**
     * The action string starts with the app's package name, so broadcasts using it stay distinct
     * from other apps' actions.
     */
    val MESSAGE_RECEIVED_INTENT_FILTER = "net.mellefen.app.action.MESSAGE_FILTER"
    val USER_LOC = "user_loc"
    val KEY_TRACK_BOOKING_FROM_FCM = "trackBookingGcm"
    val KEY_TOKEN = "token"
    val KEY_API_KEY = "api_key"
    /**
     * SERVICE_VOLLEY_CANT_REACH holds the same text "error". Any check against one of them also
     * matches the other.
     */
    val SERVICE_VOLLEY_ERROR = "error"
    val VEHICLE_SERVICE_ATTRIBUTE_KILOMETRES = "Kilometres"
    val VEHICLE_SERVICE_ATTRIBUTE_MINUTES = "Minutes"
    val VEHICLE_SERVICE_ATTRIBUTE_HOURS = "Hours"

    //COLOR
    val colorPrimaryDark = "#E7961D"
    /**
     * Colours are "#RRGGBB" with no alpha byte, so android.graphics.Color.parseColor reads them as
     * fully opaque.
     */
    val colorPrimary = "#F9A323"
    val textColor = "#ffffff"

    //Response
    val STATUS = "status"
    val KEY_UPDATE_REQUIRED = "force_update_required"

    val KEY_CURRENT_VERSION = "force_update_version_code"

    val KEY_HELP_TEXT_DAYS_INTERVAL = "help_text_days_interval"
    /**
     * This value is counted in days.
     */
    val HELP_TEXT_DAYS_INTERVAL = 7

    val F_SPLASH_SCREEN = "splash_screen"
    val SIGN_UP_SCREEN = "Sign up screen"
    val SIGN_UP_FB_CLICK = "Sign up using FB"
    val SIGN_UP_GOOGLE_CLICK = "Sign up using Google"
    val SIGN_UP_MELLEFEN_CLICK = "Sign up using APP"
    val UPDATE_PROFILE_SCREEN = "Update info screen"
    val SPLASH_SCREEN = "Splash screen"
    val LOGIN_SCREEN = "Login screen"
    val LOGIN_FB_CLICK = "Login using FB"
    val LOGIN_GOOGLE_CLICK = "Login using Google"
    val LOGIN_MELLEFEN_CLICK = "Login using APP"
    val VERIFY_SCREEN = "Verification screen"
    val HOME_SCREEN = "Home screen"
    val VEHICLE_DETAIL_SCREEN = "Vehicle details screen"
    val SHARE_SCREEN = "Share screen"
    val BOOK_LATER_SCREEN = "Book later screen"
    val CHOOSE_ON_MAP_SCREEN = "Choose on map screen"
    val SAVED_PLACE_LIST_SCREEN = "Saved address list screen"
    val ADD_CONTACT_SCREEN = "Add contact person screen"
    val SAVE_ADDRESS_SCREEN = "Save address screen"
    val ITEM_SCREEN = "Item moving screen"
    val CONFIRM_SCREEN = "Confirmation screen"
    val CONFIRM_SCREEN_FARE_API = "Fare Estimate API"
    /**
     * The trailing space is what separates the joined words. For example, CONFIRM_SCREEN_FROM +
     * CONFIRM_SCREEN_FROM_NORAML gives "Booking from normal flow".
     */
    val CONFIRM_SCREEN_FROM = "Booking from "
    val CONFIRM_SCREEN_FROM_NORAML = "normal flow"
    val CONFIRM_SCREEN_FROM_HOUSE_SHIFTING = "house shifting"
    val CONFIRM_SCREEN_FROM_REBOOK1 = "current booking list (Book again) option"
    val CONFIRM_SCREEN_FROM_REBOOK2 = "past booking list (Rebook) option"
    val CONFIRM_SCREEN_FROM_REBOOK3 = "upcoming booking list (Book again) option"
    val CONFIRM_SCREEN_FROM_REBOOK4 = "past booking details (Rebook) option"
    val CONFIRM_SCREEN_FROM_REBOOK5 = "current booking complete popup (Rebook) option"
    val BOOKING_CANCELLATION_SCREEN = "Booking cancellation screen"
    val BOOKING_CANCELLED = "Booking cancelled"
    val INVOICE_SCREEN = "Invoice screen"
    val PAST_TRIP_DETAILS_SCREEN = "Past trip details screen"
    val NOTIFICATION_SCREEN = "Notification screen"
    val TRACKING_MAP_SCREEN = "Tracking map screen"
    val CURRENT_TRIPS_LIST_SCREEN = "Current trips list screen"
    val UPCOMING_TRIPS_LIST_SCREEN = "Upcoming trips list screen"
    val PAST_TRIPS_LIST_SCREEN = "Past trips list screen"
    val UPCOMING_TRIP_DETAILS_SCREEN = "Upcoming trip details screen"
    val BOOK_LATER_SCREEN_IN_REBOOK = "Rebook later screen"
    val RECEIPT_SCREEN = "Receipt screen"
    val PAYMETN_SCREEN = "Payment screen"
    val RATE_SCREEN = "Driver rate screen"
    val PAYMETN_SCREEN_OPTION = "user_payment_option"
    val BOOKING_FROM_DESC = "booking_from_desc"
    val REPORT_SCREEN = "Feedback screen"
    val CALL_SCREEN = "Call screen"
    val CHAT_SCREEN = "Chat screen"
    val LOGOUT_SCREEN = "Logout screen"
    val PAYFAST_PAYMENT_SCREEN = "Payfast payment screen"
    val ADD_TIP_SCREEN = "Add Tip screen"
    val ESTIMATE_FARE_BREAKUP_SCREEN = "Estimate Fare Breakup screen"
    val STORE_FRONT_LIST_SCREEN = "Store front list screen"
    val STORE_FRONT_DETAILS_SCREEN = "Store front details screen"
    val STORE_FRONT_ADDTOCART_SCREEN = "Store front addtocart click"
    val STORE_FRONT_CART_SCREEN = "Store front cart screen"
    val STORE_FRONT_SUMMARY_SCREEN = "Store front summary screen"
    val STORE_FRONT_PAYMENT_SCREEN = "Store front payment screen"
    val STORE_FRONT_ORDER_CONFIRMATION_SCREEN = "Store front confirmation screen"
    val STORE_FRONT_MYORDER_SCREEN = "Store front myorder screen"
    val HOUSE_SHIFTING_SCREEN = "House shifting screen"
    val HOUSE_SHIFTING_VEHICLE_DETAILS = "House shifting vehicle fitting"
    val HOUSE_SHIFTING_FARE_API = "Fare Estimate API in House shifting"
    val PAYTM_LOGIN_SCREEN = "Paytm login screen"
    val PAYTM_ADD_MONEY_SCREEN = "Paytm add money screen"
    val PAYMENT_POPUP_SCREEN = "Payment popup screen"

    //Json name
    val KEY_NAME = "name"
    val KEY_EMAIL = "email"
    val KEY_MOBILE = "mobile"
    val KEY_PASSWORD = "password"
    /**
     * This holds the same text as KEY_PASSWORD. Changing either one alone makes the login and
     * sign-up field names differ.
     */
    val KEY_SIGNUP_PASSWORD = "password"
    val KEY_LEGAL_NAME = "legal_name"
    val KEY_BUSINESS_USER = "is_business_user"
    val KEY_GSTIN = "gstin"

    //Login
    val KEY_USERNAME = "email"
    val KEY_STATUS = "status"

    val KEY_MESSAGE = "message"

    val KEY_Profile = "profile"

    val KEY_DATA = "data"
    val KEY_TEXT = "text"
    val KEY_SOCIAL_FACEBOOK = "facebook"
    val KEY_SOCIAL_GOOGLE = "google"
    val KEY_OTP = "otp"

    val KEY_IS_MOBILE_VERIFIED = "is_mobile_verified"

    val DEVICE_TYPE = "device_type"

    val KEY_ACCESS_TOKEN = "access_token"

    val KEY_FORCE_UPDATE = "force_update"

    val KEY_IS_BUSINESS_USER = "is_business_user"

    val KEY_CONFIRMED_BOOKING = "confirmed_booking"

    val KEY_PAYTM = "paytm"

    val KEY_ONLINE = "online"

    val KEY_DATE = "date"

    val KEY_FIXED = "fixed"

    val TIME_FRAME = "time_frame"

    val TIME_FRAME_NOW = "now"

    val TIME_FRAME_LATER = "later"

    val CLIENT_TYPE = "Android"

    val PAYMENT_STATUS_DEBIT = "Debit"

    /**
     * The wire name is "order_number" even though the constant says BOOKINGID. Whatever reads the
     * field goes by the string, not by the constant's name.
     */
    val KEY_BOOKINGID = "order_number"

    val KEY_RATING = "rating"


    val KEY_FEEDBACK = "feedback"

    val KEY_APP_VERSION = "app_version"

    val KEY_TITLE = "title"

    val KEY_APP_CODE = "app_code"

    val KEY_IS_FROM_SPLASH = "is_from_splash"

    val KEY_PAYMENT_DETAILS = "payment_details"

    /**
     * These are strings, not booleans. They only equal a status that was read as text, so a JSON
     * true read with getBoolean cannot be compared against them.
     */
    val STATUS_PASS = "true"
    val STATUS_FAIL = "false"
    /**
     * String comparison is case-sensitive, so this matches "UNAUTHORIZED" only, not
     * "Unauthorized".
     */
    val STATUS_UNAUTHORIZED = "UNAUTHORIZED"
    val KEY_BOOKING_ACTION = "booking_action"

    val KEY_CANCELLATION_REASON = "cancellation_reason"

    val KEY_OTHER_CANCELLATION_REASON = "other_cancellation_reason"

    val CANCEL_BOOKING = "cancel_booking"

    val KEY_POST_CODE = "postcode"

    val KEY_COUNTRY_CODE = "country"

    val KEY_LATITUDE = "latitude"

    val KEY_LONGITUDE = "longitude"

    val KEY_LINE_1 = "line1"

    val KEY_LINE_3 = "line3"

    val KEY_LINE_4 = "line4"

    val KEY_COUPON_CODE = "coupon_code"

    val KEY_CONTRACT_ID = "contract_id"

    val KEY_CONTACT_NAME = "contact_name"

    val KEY_CONTACT_MOBILE = "contact_mobile"

    val KEY_FIREBASE_LOGIN = "is_firebase_user_login"

    val KEY_FCMID = "fcm_id"

    val UNPAID = "unpaid"

    val PAID = "paid"

    val STATUS_PENDING = "pending"

    val ADDRESS_TYPE_PICKUP = "pickup"

    val ADDRESS_TYPE_DROP = "drop"

    val ADDRESS_TYPE_STOP = "stop"

    val BOOKING_STATUS_DONE = "done"

    val KEY_NUMBER = "number"

    /**
     * RAZORPAY_AMT and PAYFAST_AMOUNT also equal "amount", so a single JSON object can carry only
     * one of these at a time.
     */
    val KEY_PRICE = "amount"

    val KEY_DEBUG_MODE = "debug"

    val KEY_RESCHEDULE_DETAILS = "reschedule_details"

    val KEY_ADD_BALANCE = "add_balance"

    val KEY_ORDER_ID = "order_id"
    val KEY_AWB_NUMBER = "awb_number"
    val KEY_PRODUCT_ID = "product_id"

    val INTENT_CURRENT_BOOKING = "bookingDTO"
    val INTENT_TITLE = "title"
    val INTENT_REVIEW_TITLE = "INTENT_REVIEW_TITLE"
    val INTENT_REVIEW = "INTENT_REVIEW"
    val INTENT_RATING = "INTENT_RATING"
    val INTENT_SELECTED_ADDRESS = "selAddress"

    val INTENT_MY_TRIPS_MODEL = "mytripsModel"

    /**
     * KEY_ORDER_ID, INTENT_ORDER_ID and KEY_RATING_ORDER_ID all equal "order_id". In one Bundle or
     * JSON object they name the same slot, and the last value written wins.
     */
    val INTENT_ORDER_ID = "order_id"

    val INTENT_URL = "url"
    val INTENT_PAGE_TITLE = "page_title"

    val INTENT_ADD_MONEY = "INTENT_ADD_MONEY"

    val INTENT_RELOAD_CURRENT_LIST = "my_trip_current_reload"

    val INTENT_FROM_REBOOK = "from_rebook"

    val INTENT_ONLY_ADDRESSDTO = "only_addressDTO"

    val INTENT_FROM_HOME_DELIVERY = "from_home_delivery"

    val INTENT_ADDRESS_LIST_POS = "from_list_pos"

    val INTENT_STOP_INFO = "stop_info"

    val INTENT_REBOOK_FROM = "rebook_from"

    val INTENT_PAYMENT = "payment"
    val INTENT_FROM_PAYMENT_POPUP = "from_payment_popup"

    val INTENT_PAYTM_PAYMENT_DONE = "paytmPaymentDone"

    val INTENT_PAYMENT_DONE = "PaymentDone"

    val INTENT_ADDRESS = "address"

    val INTENT_PAYFAST_SUCCESS = "payfast_success"

    val INTENT_FROM_RECHEDULE = "from_reschedule"

    val INTENT_FROM_RECHEDULE_STATUS = "reschedule_status"

    val INTENT_ORDER_KEY = "order_key"

    val INTENT_ORDER_PRICE = "order_price"

    val INTENT_ADD_PAYMENT_RESPONSE = "add_payment_res"

    val INTENT_FROM_BWALLETW_PAYMENT_POPUP = "from_b_wallet_payment_popup"

    val INTENT_FROM_BWALLET_AMOUNT = "from_b_wallet_add_amount"

    val INTENT_TIME_FRAME = "INTENT_TIME_FRAME"

    val INTENT_FOR_HOUSE_SHIFTING = "INTENT_FOR_HOUSE_SHIFTING"

    val INTENT_IS_OPERATIONAL_HOURS = "INTENT_IS_OPERATIONAL_HOURS"

    val INTENT_FROM_STORE_FRONT_DELIVERY = "INTENT_FROM_STORE_FRONT_DELIVERY"

    val INTENT_STORE_FRONT_ITEM = "INTENT_STORE_FRONT_ITEM"

    val INTENT_STORE_FRONT_API_KEY = "INTENT_STORE_FRONT_API_KEY"
    val INTENT_STORE_FRONT_TOTAL_PAYABLE = "INTENT_STORE_FRONT_TOTAL_PAYABLE"
    val INTENT_STORE_FRONT_SLOT_START_TIME = "INTENT_STORE_FRONT_SLOT_START_TIME"
    val INTENT_STORE_FRONT_SLOT_END_TIME = "INTENT_STORE_FRONT_SLOT_END_TIME"
    val INTENT_ORDER_DTO = "INTENT_ORDER_DTO"
    val INTENT_ORDER_LINE_ITEM = "INTENT_ORDER_LINE_ITEM"
    val INTENT_REQUIRES_REFRESH = "INTENT_REQUIRES_REFRESH"

    val INTENT_FOR_LOGIN = "INTENT_FOR_LOGIN"

    //PAYMENT MODE
    val PAYMENT_MODE_CASH = "Cash"

    /**
     * The mixed case "PayTm" is part of the value, so it is not interchangeable with KEY_PAYTM
     * ("paytm").
     */
    val PAYMENT_MODE_PAYTM = "PayTm"

    val PAYMENT_MODE_ONLINE = "Online"

    val PAYMENT_MODE_WALLET = "Wallet"

    val URL_PAYTM_SIGNIN = "/signin/otp"

    val URL_PAYTM_SIGNIN_OTP = "/signin/validate/otp"

    val KEY_PAYTM_EMAIL = "email"

    val KEY_PAYTM_PHONE = "phone"

    val KEY_PAYTM_CLIENTID = "clientId"

    val KEY_PAYTM_SCOPE = "scope"

    val KEY_PAYTM_RESPONSE_TYPE = "responseType"

    val KEY_PAYTM_STATUS = "status"

    val KEY_PAYTM_MESSAGE = "message"

    val KEY_PAYTM_STATUS_MESSAGE = "statusMessage"

    val KEY_PAYTM_AUTHORIZATION = "Authorization"

    val KEY_PAYTM_OTP = "otp"

    val KEY_PAYTM_STATE = "state"

    val KEY_PAYTM_INTENT_SUCCESS = "intent_success"

    val KEY_PAYTM_SSOTOKEN = "ssotoken"

    val KEY_PAYTM_REQUEST = "request"

    val KEY_PAYTM_MID = "mid"

    val KEY_PAYTM_REQUEST_TYPE = "REQUEST_TYPE"

    /**
     * This key differs from KEY_PAYTM_MID only in case. Map and JSON keys are case-sensitive, so
     * the two are separate fields and neither can stand in for the other.
     */
    val KEY_PAYTM_MID_CAPS = "MID"

    val KEY_PAYTM_ORDER_ID = "ORDER_ID"

    val KEY_PAYTM_CUST_ID = "CUST_ID"

    val KEY_PAYTM_TXN_AMT = "TXN_AMOUNT"

    val KEY_PAYTM_CHANNEL_ID = "CHANNEL_ID"

    val KEY_PAYTM_INDUSTRY_TYPE_ID = "INDUSTRY_TYPE_ID"

    val KEY_PAYTM_WEBSITE = "WEBSITE"

    val KEY_PAYTM_SSO_TOKEN_CAPS = "SSO_TOKEN"

    val KEY_PAYTM_CHECKSUMHASH = "CHECKSUMHASH"

    val KEY_PAYTM_TXN_RES_MSG = "RESPMSG"

    /**
     * Despite the KEY_ prefix, this and the two messages below are user-facing English text, not
     * field names.
     */
    val KEY_NAME_MSG = "Please enter your name"

    val KEY_GST_MSG = "Please enter correct GST number"

    val KEY_LEGAL_NAME_MSG = "Please enter your legal name"

    val KEY_RATING_FROM = "rating_from"

    val KEY_RATING_FROM_HOME = "rating from home"

    val KEY_RATING_FROM_MYTRIPS = "rating from mytrips"

    val KEY_RATING_ORDER_ID = "order_id"

    val KEY_REMARK = "remarks"

    val KEY_CUSTOMER_REMARK = "customer_remark"

    val VALUE_PAYTM_WALLET = "wallet"

    val VALUE_PAYTM_TOKEN = "token"

    val VALUE_PAYTM_ADD_MONEY = "ADD_MONEY"

    val VALUE_PAYTM_SUCCESS = "SUCCESS"

    val VALUE_PAYTM_FAILURE = "FAILURE"

    val VALUE_PAYTM_TXN_SUCCESS = "TXN_SUCCESS"

    val URL_AUTHENTICATE = "/login/"

    val URL_FB_LOGIN = "/fblogin/"

    val URL_GOOGLE_LOGIN = "/googlelogin/"

    val URL_REGISTER = "/register/"

    val URL_LOGOUT = "/logout/"

    val URL_FCM_PUT = "/fcmid/"     // FireBase Message

    val URL_CURRENT_BOOKING = "/currentbooking/"

    val URL_VERIFYOTP = "/mobileverify/"

    val URL_UPDATEMOBILE = "/updatemobilenum/"

    val URL_TOKENVERIFICATION = "/profile/"

    val URL_RATEPACKAGE = "/rate-packages/"

    val URL_RATING = "/drivers/rating/"

    val URL_VEHICLE_AVAILABILITY = "/available-vehicles"


    val URL_DRIVERRATING = "/ratedrive/"

    val URL_BOOKING_TIME_SLOTS = "/slots/"

    val URL_FEEDBACK = "/feedback/"

    val URL_SEND_OTP = "/send/otp/"

    val URL_BOOKING_STATUS_UPDATE = "/bookingstatus/"

    val URL_SAVE_LOCATION = "/saveuserlocation/"

    val URL_ORDERS = "/createorder/"

    val URL_ORDER = "/order/"

    val URL_ORDER_DETAILS = "/order/details/"

    val URL_SUBMIT_RATING = "/product/rating/"

    val URL_EMAIL_INVOICE = "/order/invoice/"

    /**
     * This path begins with "/api/" itself, so putting PATH_PREFIX_V5 or PATH_PREFIX_V6 in front
     * of it would produce "/api" twice.
     */
    val URL_ORDER_CANCEL = "/api/orders/shipment/cancel"

    val URL_COUPON = "/coupon/"

    val URL_UNPAID = "/orders/unpaid/"

    val URL_MY_TRIPS_CURRENT = "/orders/current"

    val URL_MY_TRIPS_PAST = "/orders/past"

    val URL_MY_TRIPS_UPCOMING = "/orders/upcoming"

    val URL_SHARE_INVOICE = "/invoice/"

    val URL_QUICKBOOK = "/quickbook"

    val URL_UPDATE_PROFILE = "/updateprofile/"

    /**
     * This path already carries a query string, so further parameters must be joined with "&", not
     * "?". It has no leading slash, so PAYTM_PATH_PREFIX + this gives
     * "/api/paytm/checksum/?action=generate".
     */
    val URL_GENERATE_CHECKSUM = "paytm/checksum/?action=generate"

    val URL_VERIFY_CHECKSUM = "paytm/checksum/?action=validate"

    val URL_SAVE_PAYTM_USER_DETAILS = "paytm/users/details"

    val URL_PAYTM_WITHDRAW = "paytm/users/withdraw"

    val URL_GET_FARE = "/getfareestimate/"

    val URL_PAYFAST_SUCCESS = "/payfast/success/"

    val URL_PAYFAST_NOTIFY = "/api/payfast/notify-payment/"

    val URL_PAYFAST_CANCEL = "/payfast/cancel/"

    val URL_RESChEDULE = "/reschedule/"

    val URL_MY_ACC_TRANSACTION = "/account/transaction/"

    val URL_MY_ACC_TRANSACTION_RAZORPAY_STATUS = "/account/razorpay/status-check/"

    val URL_MY_ACC_TRANSACTION_PAYTM_STATUS = "/account/paytm/status-check"

    val URL_MELLEFEN_WALLET_WITHDRAW = "/order/bwallet/withdraw/"

    val URL_GET_MELLEFEN_COUPON = "/availablecoupons/"

    val URL_VALIDATE_CUSTOMER = "/validate/customer/"

    val URL_VALIDATE_OTP = "/validate/otp/"

    val URL_CITY_INFO = "/cityinformation/"

    val URL_CANCELLATION_REASONS = "/getcancellationreason/"

    val URL_SAVED_LOCATION = "/getsavedlocation/"

    val URL_ITEM_CATEGORY = "/itemcategory/"

    val URL_GET_INPROGRESS_TRIP = "/inprogresstrip/"

    val STORE_FRONT_PRODUCT = "/product/list/"

    val STORE_FRONT_CART_PRODUCT = "/api/mitra/product/cart/"

    val STORE_FRONT_BOOKING_SLOTS = "/product/slots/"
    val URL_SHIPMENT_ORDERS = "/api/orders/shipment"
    val URL_SHIPMENT_MYORDERS = "/myorder/"

    /**
     * Like URL_CF_CAPTURE, this has no leading slash because CASH_FREE_PATH_PREFIX ends in one.
     * Together they give "/api/integrations/v1/payment/cashfree/generatetoken/".
     */
    val URL_CF_TOKEN = "cashfree/generatetoken/"
    val URL_CF_CAPTURE = "cashfree/capture/"

    /**
     * Retry counts for POST / GET requests.
     */

    val VOLLEY_RETRY_POSTDATA = 0

    /**
     * GET requests are retried up to 5 times, while VOLLEY_RETRY_POSTDATA above allows none.
     * Resending a POST whose first attempt did reach the server would repeat the write, but
     * re-reading with a GET is harmless.
     */
    val VOLLEY_RETRY_GETDATA = 5

    val SERVICE_VOLLEY_200 = 200

    val SERVICE_VOLLEY_403 = 403

    val SERVICE_VOLLEY_402 = 402

    val SERVICE_VOLLEY_401 = 401

    /**
     * HTTP defines no status 0, so this value can only stand for "no status code at all", never
     * for a real server reply.
     */
    val SERVICE_VOLLEY_000 = 0

    val SERVICE_VOLLEY_400 = 400

    val SERVICE_VOLLEY_404 = 404

    val SERVICE_VOLLEY_500 = 500

    val SERVICE_VOLLEY_CANT_REACH = "error"

    /**
     * "{}" parses as a JSON object with no keys, whereas an empty string is not valid JSON and
     * fails to parse.
     */
    val EMPTY_JSON = "{}"

    /**
     * The booking states are matched as exact text, hyphens and capitals included. For example,
     * "at-pickup" does not equal BOOKING_ARRIVED_AT_PICKUP.
     */
    val BOOKING_DRIVER_ACCEPTED = "Accepted"
    val BOOKING_ARRIVED_AT_PICKUP = "At-Pickup"
    val BOOKING_FINISHED_LOADING = "Out-For-Delivery"
    val BOOKING_ARRIVED_AT_DROPOFF = "At-DropOff"
    val BOOKING_COMPLETED = "Delivered"

    val THRESHOLD_API_CUSTOM_NOTIFICATION = 20

    /**
     * This value is in seconds, unlike the splash time below. Timers in milliseconds need 50 *
     * 1000 = 50000.
     */
    val AUTOVERIFY_OTP_TIMELIMIT_SECONDS = 50

    /**
     * This value is in milliseconds: 5000 is 5 seconds.
     */
    val SPLASH_SCREEN_TIME_MILLISECOND = 5000

    /*
     *  REQUEST CODES
     */
    val REQUEST_CODE_PICK_CONTACTS = 100

    /**
     * A request code must be zero or more for startActivityForResult to deliver a result. It also
     * has to differ from every other code handled by the same activity or fragment, because the
     * code alone tells the results apart.
     */
    val LOCATION_CHECKER_REQUEST = 101

    val RC_SIGN_IN = 103

    val PLACE_AUTOCOMPLETE_REQUEST_CODE = 200

    val PLACE_SAVED_LOCATION_REQUEST_CODE = 201

    val ADDRESS_SELECTION_ACTIVITY = 203

    val PLACE_CHOOSE_ON_MAP_REQUEST_CODE = 204

    val PLACE_ADD_CONTACT_REQUEST_CODE = 205

    val PAY_REQUEST_CODE = 300

    val PAYTM_ACT = 301

    val PAYMENT_ACT = 302

    val PAYTM_OTP_ACTIVITY = 303

    val ACCOUNT_PAYMENT_ACT = 304

    val ACCOUNT_ADD_PAYMENT_ACT = 305

    val AVAILABLE_COUPON = 306

    val MOVING_LABOUR_REQUEST_CODE = 400

    val CONFIRMATION_ACTIVITY = 401

    val INTENT_TRACKING_REQ = 402
    val INTENT_HOME_EDIT_REBOOK_REQ = 403
    val EDIT_ACT = 404

    val INTENT_HOME_EDIT_RESCHEDULE_REQ = 405

    /*
     *       Permission REQ_CODE
     */
    val ACCOUNTS_PERMISSION_REQ_CODE = 500

    val LOCATION_PERMISSION_REQ_CODE = 501

    val PHONE_PERMISSION_REQ_CODE = 502

    val READ_CONTACTS_PERM_REQ_CODE = 503

    val FRAGMENT_PHONE_PERMISSION_REQ_CODE = 5020

    val READ_SMS_PERMISSION_REQ_CODE = 503

    val PAYFAST_REQUEST_CODE = 504

    // Max distance to search driver from users current location
    val DRIVER_RADIUS = 4000.0

    val VEHICLE_AVG_SPEED = 15.0

    /**
     * Kept as a Double so arithmetic with it stays fractional. For example, 45 / TIME_IN_MIN gives
     * 0.75, where 45 / 60 in Int arithmetic gives 0.
     */
    val TIME_IN_MIN = 60.0

    val TIME_CONVERSION_FACTOR = 1.5

    /**
     * As a multiplier, 1.2 adds a fifth: 500 * 1.2 = 600. MANUAL_DISTANCE_VALUE holds the same
     * number.
     */
    val FARE_HIGH_VALUE_CALCULATION = 1.2

    val MANUAL_DISTANCE_VALUE = 1.2

    val CHECK_AMT = "check_amt"

    val DISP_VIEW_HOME = "home"
    val DISP_VIEW_MYPAY = "mypay"
    val DISP_VIEW_MYTRIPS = "mytrip"
    val DISP_VIEW_MYACC = "myacc"
    val DISP_VIEW_MYORDERs= "myorders"
    val DISP_VIEW_PAYTM = "paytm"
    val DISP_VIEW_CHAT = "chat"
    val DISP_VIEW_SUPPORT = "support"
    val DISP_VIEW_FEEDBACK = "feedback"
    val DISP_VIEW_SHARE = "share"
    val DISP_VIEW_LOGOUT = "logout"
}
