/*
 * Converts a JSON reply holding routes, legs and steps into lists of points. parse walks routes,
 * then legs, then steps, hands each step's polyline "points" string to decodePoly, and stores
 * every decoded coordinate as a map with "lat" and "lng" string values. On a JSON error the stack
 * trace is printed and the lists built so far are returned; other exceptions, such as a string
 * that ends mid-value in decodePoly, return the same way silently.
 */
package net.mellefen.app.util

import com.google.android.gms.maps.model.LatLng
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonParser {

    /**
     * Receives a JSONObject and returns a list of lists containing latitude and longitude
     */
    fun parse(jObject: JSONObject): ArrayList<ArrayList<HashMap<String, String>>> {

        val routes = ArrayList<ArrayList<HashMap<String, String>>>()
        var jRoutes: JSONArray? = null
        var jLegs: JSONArray? = null
        var jSteps: JSONArray? = null

        try {

            jRoutes = jObject.getJSONArray("routes")

            /** Traversing all routes  */
            for (i in 0 until jRoutes.length()) {
                jLegs = (jRoutes.get(i) as JSONObject).getJSONArray("legs")
                val path = ArrayList<HashMap<String, String>>()

                /** Traversing all legs  */
                for (j in 0 until jLegs.length()) {
                    jSteps = (jLegs.get(j) as JSONObject).getJSONArray("steps")

                    /** Traversing all steps  */
                    for (k in 0 until jSteps.length()) {
                        val polyline = (jSteps.get(k) as JSONObject).get("polyline") as JSONObject
                        val polyline_s = polyline.get("points") as String
                        val list = decodePoly(polyline_s)

                        /** Traversing all points  */
                        for (l in list.indices) {
                            val hm = HashMap<String, String>()
                            hm["lat"] = java.lang.Double.toString(list[l].latitude)
                            hm["lng"] = java.lang.Double.toString(list[l].longitude)
                            path.add(hm)
                        }
                    }
                    routes.add(path)
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
        }
        return routes
    }

    /**
     * Method to decode polyline points
     */
    private fun decodePoly(encoded: String): ArrayList<LatLng> {
        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0
        // Each point is two values, latitude then longitude, each read in 5-bit chunks. A
        // character's code minus 63 gives b, its low five bits go at the next 5-bit offset, and a
        // b of 32 or more means another chunk follows. For example, b values 33 then 1 give 1 + (1
        // shl 5) = 33.
        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // An odd result means a negative delta: 3 gives (3 shr 1).inv() = -2, and 4 gives 2.
            // Deltas add to running totals that are divided by 1e5, so totals -2 and 2 give
            // (-0.00002, 0.00002).
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat
            shift = 0
            result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng
            val p = LatLng(lat.toDouble() / 1e5,
                    lng.toDouble() / 1e5)
            poly.add(p)
        }
        return poly
    }

}
