/*
 * Models a serializable news item with an id and its attributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("news")
data class NewsData(
    override val id: String,
    val attributes: NewsAttributes,
) : HomeItemIncludedData() {
    /**
     * Returns the same string as the serial name set above.
     */
    override val type: String
        get() = "news"
}
