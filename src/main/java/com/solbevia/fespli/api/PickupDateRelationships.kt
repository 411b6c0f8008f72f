/*
 * Holds a pickup date's link to its slot, typed with a nullable PartialResourceData parameter.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class PickupDateRelationships(
    var slot: APIResource<PartialResourceData?, Nothing, Nothing>,
)
