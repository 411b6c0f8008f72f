/*
 * Pairs an id with its AreaAttributes and serializes under the name "area" as a SpotIncludedData
 * subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("area")
data class AreaData(
    val id: String,
    val attributes: AreaAttributes
) : SpotIncludedData()
