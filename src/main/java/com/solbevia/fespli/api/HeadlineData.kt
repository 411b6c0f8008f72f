/*
 * Serializable headline record among home-item included data, keyed by id with attributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("headline")
data class HeadlineData(
        override val id: String,
        val attributes: HeadlineAttributes
) : HomeItemIncludedData() {
    /**
     * Constant, matching the serial name declared above.
     */
    override val type: String
        get() = "headline"
}
