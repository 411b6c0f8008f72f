/*
 * Request body naming the orderable to increment, sent as orderable_id.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncrementCartItemParams(@SerialName("orderable_id") val orderableId: Int)
