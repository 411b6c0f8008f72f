package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.CartAttributes
import com.solbevia.fespli.api.CartRelationships
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Cart(
    val id: Int,
    val total: Int,
    val deliveryMethod: DeliveryMethod,
    val items: List<CartItem>,
    val pickupDate: PickupDate? = null
) : Parcelable {
    /** [cartItems] and [pickupDates] are every included one; the cart keeps those it names. */
    constructor(data: APIResourceData<CartAttributes, CartRelationships>, cartItems: List<CartItem>, pickupDates: List<PickupDate>) : this(
        data.id.toInt(), data.attributes.price, data.attributes.deliveryMethod,
        data.relationships?.items?.data.orEmpty().mapNotNull { r -> cartItems.find { it.id.toString() == r.id } },
        data.relationships?.pickupDate?.data?.let { r -> pickupDates.find { it.id.toString() == r.id } }
    )

    /** The number of pieces in the cart for its badge, or null when it is empty. */
    fun countText(): String? = items.sumOf { it.count }.takeIf { it > 0 }?.toString()
}
