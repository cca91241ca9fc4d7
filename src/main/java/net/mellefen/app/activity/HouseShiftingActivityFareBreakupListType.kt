/*
 * Carries ArrayList<FareBreakup> as a runtime type so Gson can build that list despite erasure.
 */
package net.mellefen.app.activity

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import net.mellefen.app.dto.FareBreakup

class HouseShiftingActivityFareBreakupListType : TypeToken<ArrayList<FareBreakup>>()
