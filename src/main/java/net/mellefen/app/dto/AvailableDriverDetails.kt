/*
 * Pairs a driver id with that driver's location and vehicle info, all defaulted so it builds
 * without arguments.
 */
package net.mellefen.app.dto

import java.io.Serializable

data class AvailableDriverDetails(var location: DriverLocation = DriverLocation(),
                                  var vehicleInfo: DriverVehicleInfo = DriverVehicleInfo(),
                                  var driverId: String = ""
) : Serializable
