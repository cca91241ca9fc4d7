/*
 * Groups a package's base pricing with three extra-charge lists; these start empty, so callers can
 * iterate without null checks.
 */
package net.mellefen.app.dto

import java.io.Serializable

class PackageDescriptionDTO : Serializable {
    var base: PackageBaseDTO? = null
    var extra: ArrayList<PackageExtraDTO> = ArrayList()
    var title = ""
    var loadInfo = ""
    var package_extra_km: ArrayList<PackageExtraDTO> = ArrayList()
    var package_extra_min: ArrayList<PackageExtraDTO> = ArrayList()
}
