/*
 * Groups labour counts and a per-labour cost, all defaulting to zero.
 */
package net.mellefen.app.dto

import java.io.Serializable

class VehicleLabourDTO : Serializable {
    var contract: Int = 0
    var num_of_labours: Int = 0
    var max_labours: Int = 0
    var cost_per_labour: Double = 0.0
}
