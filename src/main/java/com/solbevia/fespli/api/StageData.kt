/*
 * Decodes a stage's id, attributes and relationships; its serial name "stage" identifies this
 * subtype of TimetableIncludedData.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("stage")
data class StageData(
    @SerialName("id")
    val id: String,
    @SerialName("attributes")
    val attributes: StageAttributes,
    @SerialName("relationships")
    val relationships: StageRelationships
) : TimetableIncludedData()
