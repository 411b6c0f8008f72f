/*
 * Links an order line to its orderable resource; that key is required.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class MerchOrderItemRelationships(
    var orderable: APIResource<PartialResourceData?, Nothing, Nothing>
)
