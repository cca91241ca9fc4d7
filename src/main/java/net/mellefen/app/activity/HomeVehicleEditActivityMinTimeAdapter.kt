/*
 * Binds TimeAdapter to HomeVehicleEditActivity over a HourModel list, passing true as its flag.
 */
package net.mellefen.app.activity

import java.util.ArrayList

import net.mellefen.app.adapter.TimeAdapter
import net.mellefen.app.dto.HourModel

class HomeVehicleEditActivityMinTimeAdapter(activity: HomeVehicleEditActivity, list: ArrayList<HourModel>) : TimeAdapter(list, activity, true)
