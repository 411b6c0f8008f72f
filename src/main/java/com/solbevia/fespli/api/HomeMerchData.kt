/*
 * Decodes an included merch item, chosen through its merch serial name under the polymorphic base.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("merch")
data class HomeMerchData(
    override val id: String,
    val attributes: MerchAttributes
) : HomeItemIncludedData() {
    /**
     * A getter with no backing field, so serialization skips it.
     */
    override val type: String
        get() = "merch"
}
