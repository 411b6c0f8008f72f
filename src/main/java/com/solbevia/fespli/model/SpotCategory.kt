/*
 * Holds a serializable spot category built from API data. It resolves a display color and a
 * localized name through context-based lookups, and each lookup has a fallback.
 */
package com.solbevia.fespli.model

import android.content.Context
import app.main.getStringByName
import app.main.resolveStageColor
import com.solbevia.fespli.api.SpotCategoryData
import kotlinx.serialization.Serializable

@Serializable
data class SpotCategory(
    val id: Int,
    val name: String,
    val colorName: String,
    val icon: String,
    val priority: Int,
    val featuredPriority: Int?
) {
    constructor(data: SpotCategoryData) : this(
        data.id.toInt(),
        data.attributes.name,
        data.attributes.colorName,
        data.attributes.icon,
        data.attributes.priority,
        data.attributes.featuredPriority
    )

    /**
     * Uses a fixed gray when there is no context or the stage-color lookup returns null.
     */
    fun resolveColor(context: Context?): Int {
        return context?.resolveStageColor("spotColor_$colorName")
            ?: Color("#CCCCCC").toColorInt()
    }

    /**
     * Uses the raw name when there is no context or no string is found under the prefixed key.
     */
    fun resolveName(context: Context?): String {
        return context?.getStringByName("spot_category_${name}")
            ?: name
    }
}
