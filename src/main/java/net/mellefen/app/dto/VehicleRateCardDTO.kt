/*
 * Holds one package entry: its contract id, title, pod_cost with is_pod_applicable, and nullable
 * labour, description and sell-rate objects.
 */
package net.mellefen.app.dto

import java.io.Serializable

class VehicleRateCardDTO : Serializable {
    var pod_cost: Int = 0
    var title: String = ""
    var contract_id: Int = 0
    var default_contract: Boolean = false
    var is_pod_applicable: Boolean = false
    var labour_configuration: VehicleLabourDTO? = null
    var description: PackageDescriptionDTO? = null
    var sell_rate: SellRateDTO? = null
}
