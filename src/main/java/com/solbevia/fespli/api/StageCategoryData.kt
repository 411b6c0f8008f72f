/*
 * Stage category subtype of TimetableIncludedData, identified in polymorphic decoding by the
 * serial name stage_category.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("stage_category")
data class StageCategoryData(val id: String, val attributes: StageCategoryAttributes) :
    TimetableIncludedData()
