/*
 * Builds a merchandise order from an API resource together with every included item and pickup
 * date. Only the ones the order's relationships name are kept, and a relationship id with no
 * matching included item is skipped without error. The status string is matched against the enum
 * names ignoring case, and an unknown or missing status falls back to INIT.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import app.action.MerchOrderTimeComparator
import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.MerchOrderAttributes
import com.solbevia.fespli.api.MerchOrderRelationships
import java.util.Date
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The order id must be numeric, since toInt throws otherwise. A cart relationship id that is not
 * numeric leaves cartId null instead.
 */
@Serializable
@Parcelize
data class MerchOrder(
    val id: Int,
    val title: String? = null,
    val price: Int,
    val url: String? = null,
    val status: ReservationOrderStatus,
    @Serializable(with = EpochSecondsDateSerializer::class)
    val date: Date,
    val referenceNumber: String? = null,
    val clientSecret: String? = null,
    val cartId: Int? = null,
    val items: List<MerchOrderItem>,
    val pickupDate: PickupDate? = null
) : Parcelable {
    /** [items] and [pickupDates] are every included one; the order keeps those it names. */
    constructor(data: APIResourceData<MerchOrderAttributes, MerchOrderRelationships>, items: List<MerchOrderItem>, pickupDates: List<PickupDate>) : this(
        id = data.id.toInt(),
        title = data.attributes.title,
        price = data.attributes.price,
        url = data.attributes.url,
        status = ReservationOrderStatus.values().firstOrNull { it.name.equals(data.attributes.status, true) } ?: ReservationOrderStatus.INIT,
        date = data.attributes.createdAt,
        referenceNumber = data.attributes.referenceNumber,
        clientSecret = data.attributes.stripePaymentIntentClientSecret,
        cartId = data.relationships?.cart?.data?.id?.toIntOrNull(),
        items = data.relationships?.items?.data.orEmpty().mapNotNull { r -> items.find { it.id.toString() == r.id } },
        pickupDate = data.relationships?.pickupDate?.data?.let { r -> pickupDates.find { it.id.toString() == r.id } }
    )

    /**
     * sortedWith returns a new list and leaves the argument as it was.
     */
    companion object {
        /** The orders for the carousel, oldest first; null when there are none. */
        fun fromList(orders: List<MerchOrder>): List<MerchOrder>? =
            orders.sortedWith(MerchOrderTimeComparator<MerchOrder>()).takeIf { it.isNotEmpty() }
    }
}
