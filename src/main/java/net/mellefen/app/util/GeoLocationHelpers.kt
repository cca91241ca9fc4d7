/*
 * Turns coordinates into a street address through the Google Geocoding web service and repackages
 * an android.location.Address into the app's AddressInfoDTO. getFromLocation sends the request and
 * reads the whole JSON reply. It then fills an Address with locality, country code, sublocality,
 * postal code, one address line and the requested coordinates, which are the fields
 * getAddressInfoDTO reads. Neither method keeps state between calls, and getFromLocation does
 * blocking network I/O on the calling thread.
 */
package net.mellefen.app.util

import android.content.Context
import android.location.Address
import net.mellefen.app.R
import net.mellefen.app.dto.AddressDTO
import net.mellefen.app.dto.AddressInfoDTO
import net.mellefen.app.dto.Geometry
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

object GeoLocationHelpers {

    /**
     * line4 is chosen by priority: cityNameFromCoverage when it is not empty, else the locality,
     * else an empty string. Postcode and country fall back to empty strings, so none of the
     * address fields set here is null.
     */
    fun getAddressInfoDTO(location: Address, cityNameFromCoverage: String, fullAddress: String): AddressInfoDTO {
        val info = AddressInfoDTO()
        val addressDTO = AddressDTO()
        if (cityNameFromCoverage != "") {
            addressDTO.line4 = cityNameFromCoverage
        } else if (location.locality != null) {
            addressDTO.line4 = location.locality
        } else {
            addressDTO.line4 = ""
        }
        addressDTO.line1 = fullAddress
        if (location.postalCode != null)
            addressDTO.postcode = location.postalCode
        else
            addressDTO.postcode = ""

        if (location.countryCode != null)
            addressDTO.country = location.countryCode
        else
            addressDTO.country = ""
        android.util.Log.d("", "area: " + location.subLocality)
        // A sublocality that is null, empty or the literal text "null" in any case is rejected,
        // and line3 then takes the first 20 characters of line1. For example, "12 Harbour Road,
        // Westfield" (26 characters) gives "12 Harbour Road, Wes", while a line1 of 20 characters
        // or fewer is copied whole.
        if (location.subLocality != null && !location.subLocality.equals("", ignoreCase = true) && !location.subLocality.equals("null", ignoreCase = true))
            addressDTO.line3 = location.subLocality
        else {
            if (addressDTO.line1.length >= 20) {
                addressDTO.line3 = addressDTO.line1.substring(0, 20)
            } else {
                addressDTO.line3 = addressDTO.line1
            }
        }
        info.address = addressDTO
        // For an Address from getFromLocation these coordinates are the requested lat and lng, not
        // a position taken from the reply.
        val geopoint = Geometry()
        geopoint.latitude = location.latitude
        geopoint.longitude = location.longitude
        info.geopoint = geopoint
        return info
    }

    /**
     * Returns null when the HTTP status is not 200, the connection or read fails, the reply is not
     * valid JSON, the status is not OK, or no result qualifies. Otherwise it returns an Address
     * built from the first qualifying result.
     */
    fun getFromLocation(lat: Double, lng: Double, maxResult: Int, context: Context): Address? {
        var address: Address? = null
        // Locale.ENGLISH makes %f write a dot and six decimals whatever the device locale, e.g.
        // 51.5 becomes 51.500000. The reply language follows the device's default language.
        val urlGoogleAPI = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1\$f,%2\$f&sensor=false&key=" + context.getString(R.string.google_maps_key) + "&language=" + Locale.getDefault().language, lat, lng)
        var jsonOutput = ""
        try {
            val url = URL(urlGoogleAPI)
            // The query carries the API key, so only host and path are logged
            android.util.Log.d("getFromLocation", "getFromLocation url: ${url.host}${url.path}")
            val conn = url.openConnection() as HttpURLConnection
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)")
            if (conn.responseCode != 200) {
                conn.disconnect()
                return address
            }
            try {
                BufferedReader(InputStreamReader(conn.inputStream)).use { inBuff ->
                    var line = inBuff.readLine()
                    while (line != null) {
                        jsonOutput += line
                        line = inBuff.readLine()
                    }
                }
            } finally {
                try {
                    conn.disconnect()
                } catch (e: java.lang.Exception) {
                }
            }
        } catch (ioEx: Exception) {
            // After a failed connect or read, jsonOutput is empty, the JSONObject constructor
            // throws on it, and the method returns null below.
            jsonOutput = ""
        }
        var geocodeJsonObject: JSONObject? = null
        try {
            geocodeJsonObject = JSONObject(jsonOutput)
        } catch (ex: JSONException) {
            android.util.Log.e("LocationSampler", "Error parsing Google geocode webservice response.", ex)
            return address
        }
        android.util.Log.d("getFromLocation", "url jsonObject: $geocodeJsonObject")
        val addresses = ArrayList<Address>()
        try {
            // The status is compared without case; any other value skips all results, leaving
            // addresses empty.
            val status = geocodeJsonObject!!.getString("status")
            if ("OK".equals(status, ignoreCase = true)) {
                val results = geocodeJsonObject!!.getJSONArray("results")
                val alResultCount = results.length()
                if (alResultCount > 0) {
                    // Results are tried in reply order, and the break below stops at the first one
                    // with a route or street number, so addresses holds at most one entry.
                    for (i in 0 until alResultCount) {
                        val address0 = results.getJSONObject(i)
                        val address1 = Address(Locale.getDefault())

                        val addressComponentType = address0.getJSONArray("address_components")

                        var postalCode = ""
                        var route = ""
                        var streetNumber = ""
                        var subLocality = ""
                        val addressComponentsTypeLength = addressComponentType.length()
                        // Every type of a component is matched, so one component can set several
                        // fields. Later components overwrite postal code, route, street number and
                        // locality, while sublocality names accumulate.
                        for (j in 0 until addressComponentsTypeLength) {
                            val addressParts = addressComponentType.getJSONObject(j)
                            val addressPartsTypes = addressParts.getJSONArray("types")
                            val addressPartsTypeslength = addressPartsTypes.length()
                            for (k in 0 until addressPartsTypeslength) {
                                val type = addressPartsTypes.getString(k)
                                when (type) {
                                    "postal_code" -> postalCode = addressParts.getString("long_name")
                                    "sublocality" -> {
                                        // Sublocality names are joined with commas in reply order,
                                        // e.g. "Old Town" then "Centre" gives "Old Town,Centre".
                                        if (subLocality.isEmpty()) {
                                            subLocality = addressParts.getString("long_name")
                                        } else {
                                            subLocality = subLocality + "," + addressParts.getString("long_name")
                                        }
                                    }
                                    "locality" -> address1.locality = addressParts.getString("long_name")
                                    "country" -> address1.countryCode = addressParts.getString("short_name")
                                    "route" -> route = addressParts.getString("long_name")
                                    "street_number" -> streetNumber = addressParts.getString("long_name")
                                    // A premise only fills in a street number that is still missing
                                    "premise" -> if (streetNumber.isEmpty()) {
                                        streetNumber = addressParts.getString("long_name")
                                    }
                                }
                            }
                        }

                        android.util.Log.d("getFromLocation", "route: $route streetNumber: $streetNumber")
                        android.util.Log.d("getFromLocation", "subLocality: $subLocality")

                        // A skipped result's locality and country code stay on its own Address,
                        // which is dropped, because each result gets a fresh one.
                        if (route.isEmpty() && streetNumber.isEmpty()) {
                            continue
                        } else {
                            // A missing part leaves a leading or trailing space, e.g. "Main Street
                            // " when only the route is known.
                            address1.setAddressLine(0, "$route $streetNumber")
                            address1.subLocality = subLocality
                            address1.postalCode = postalCode
                            address1.latitude = lat
                            address1.longitude = lng

                            addresses.add(address1)
                            break
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // A missing key or wrong type in any result reached before a match lands here, leaving
            // addresses empty so null is returned.
            android.util.Log.e("LocationSampler", "Error parsing Google geocode webservice response.", e)
        }

        if (addresses.isNotEmpty())
            address = addresses[0]
        return address
    }
}
