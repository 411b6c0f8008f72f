/*
 * Holds a questionnaire's festival_date relationship as one serializable resource whose data may
 * be null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireRelationships(
  @SerialName("festival_date")
  val festivalDate: APIResource<PartialResourceData?, Nothing, Nothing>
)
