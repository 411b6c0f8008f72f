/*
 * Holds an app's numeric id, name and version string, built directly or from an API resource. The
 * companion turns a version string into an AppVersion of three integers.
 */
package app.festival

import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.AppAttributes
import com.solbevia.fespli.api.Nothing

data class App(
    val id: Int,
    val name: String,
    val version: String
) {
    /**
     * toInt throws NumberFormatException when the resource id is not a decimal integer.
     */
    constructor(data: APIResourceData<AppAttributes, Nothing>) : this(
        data.id.toInt(),
        data.attributes.name,
        data.attributes.version
    )

    companion object {
        // Parses a dotted version string; missing or non-numeric parts become 0
        fun parseVersion(str: String): AppVersion {
            // Example: "2.x" splits into [2, x], giving major 2, minor 0 (non-numeric) and patch 0
            // (absent). Parts past the third are ignored.
            val components = str.split(".")
            val major = components.getOrNull(0)?.toIntOrNull() ?: 0
            val minor = components.getOrNull(1)?.toIntOrNull() ?: 0
            val patch = components.getOrNull(2)?.toIntOrNull() ?: 0
            return AppVersion(major, minor, patch)
        }
    }

}
