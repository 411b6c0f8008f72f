/*
 * Holds default, light and dark hex strings copied from an API color resource and converts the
 * default one to an Android color int.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.ColorAttributes
import com.solbevia.fespli.api.Nothing
import kotlinx.serialization.Serializable

@Serializable
data class Color(
    var hex: String? = null,
    var hexLight: String? = null,
    var hexDark: String? = null
) {

    constructor(data: APIResourceData<ColorAttributes, Nothing>) : this(
        data.attributes.default,
        data.attributes.light,
        data.attributes.dark
    )

    /**
     * Only hex is parsed here; hexLight and hexDark play no part in the result.
     */
    fun toColorInt(): Int {
        return android.graphics.Color.parseColor(hex)
    }
}
