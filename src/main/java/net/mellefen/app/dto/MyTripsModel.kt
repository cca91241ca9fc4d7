/*
 * Holds one trip's data as mutable, Serializable properties: status and header text, driver and
 * vehicle details, distances and amounts, pickup, dropoff and stop addresses, route geometry and
 * fare breakdown. Most strings default to null, so readers must null-check them, while numbers
 * start at zero and lists start empty.
 */
package net.mellefen.app.dto

import java.io.Serializable
import java.util.ArrayList

class MyTripsModel : Serializable {

    var status: String? = null
    var header_from: String? = null
    var header_to: String? = null
    var date: String? = null
    /**
     * Unlike date and time, this is non-null and starts as an empty string.
     */
    var iso_date: String = ""
    var time: String? = null
    var date_sortable:String?=null
    var truck_url: String? = null
    var order_id: String? = null
    var order_real_id:String?=null
    var order_key: String? = null

    var price: Double = 0.0
    var driver_name: String? = null
    var driver_pic: String = ""
    var driver_id:Int = 0
    var driver_mobile:String?=null

    var driver_rating: Float = 0f
    var estimated_distance: Double = 0.0
    var total_duration:String?=null

    var truck_type: String? = null
    var detail_status: String? = null
    var payment_status: String? = null
    var truck_url_detail: String? = null
    var finished_distance: Double = 0.0
    var estimate: String? = null
    var is_pod_required = false

    var detail_status_new: String? = null
    var vehicle_app_icon_name: String = ""
    /**
     * Defaults to true, unlike the other boolean flags here, which start false.
     */
    var show_rebook: Boolean = true
    var isAuto_debit_paytm = false
    var total_distance: Double = 0.0
    var pickup_distance: Double = 0.0
    var pickup_distance_done: Double = 0.0
    var pickup_time_duration: String? = null
    var firebase_auth_token: String? = null
    var route_info:ArrayList<Geometry> = ArrayList()

    /**
     * Pickup and dropoff are single nullable addresses, while stops is a list that starts empty
     * rather than null.
     */
    var pickup: MyTripsAddressModel? = null

    var dropoff: MyTripsAddressModel? = null

    var stops: ArrayList<MyTripsAddressModel> = ArrayList()

    //Order Details
    var vehicle_classification: String? = null

    var city: String? = null

    var contract_id: Int = 0

    var balance_payable: Double = 0.0

    var amount_paid_online: Double = 0.0

    var user_message: String? = null

    var contract_base_pay: String? = null

    var tracking_url: String? = null

    var vehicle_number: String? = null

    var vehicle_model: String? = null

    /**
     * Both this list and the single nullable fare_breakup use MyTripsFareModel; the list starts
     * empty.
     */
    var fare_breakup_details: ArrayList<MyTripsFareModel> = ArrayList()

    var item_category: ArrayList<Int> = ArrayList()

    var fare_breakup: MyTripsFareModel? = null

    var labour_count: Int = 0

    var labour_cph: Double = 0.0

    var pod_list: ArrayList<String> = ArrayList()

}
