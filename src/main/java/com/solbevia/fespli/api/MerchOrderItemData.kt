/*
 * Order line entry whose serial name, merch_order_item, identifies it when decoded as
 * ReservationIncludedData.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("merch_order_item")
data class MerchOrderItemData(
    val id: String,
    val attributes: MerchOrderItemAttributes,
    val relationships: MerchOrderItemRelationships?
) : ReservationIncludedData()
