/*
 * Models the links from a merch order to its customer, cart, pickup date and items, each decoded
 * through kotlinx.serialization.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only customer demands non-null data; cart and pickupDate accept null, and pickupDate reads the
 * JSON key pickup_date.
 */
@Serializable
data class MerchOrderRelationships(
    val customer: APIResource<PartialResourceData, Nothing, Nothing>,
    val cart: APIResource<PartialResourceData?, Nothing, Nothing>,
    @SerialName("pickup_date") val pickupDate: APIResource<PartialResourceData?, Nothing, Nothing>,
    val items: APIResource<List<PartialResourceData>, Nothing, Nothing>
)
