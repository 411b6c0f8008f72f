/*
 * Decodes a home item's priority and its item_type field into itemType.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeItemAttributes(
    var priority: Int,
    @SerialName("item_type")
    var itemType: String
)
