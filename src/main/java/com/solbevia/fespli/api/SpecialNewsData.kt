/*
 * Pairs a special news item's id with its attributes as one kind of HomeItemIncludedData.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("special_news")
data class SpecialNewsData(
    override val id: String,
    val attributes: SpecialNewsAttributes,
) : HomeItemIncludedData() {

    override val type: String
        get() = "special_news"
}
