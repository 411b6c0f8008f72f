/*
 * Turns a reservation's included resources into Parcelable order line items. Orderables are
 * resolved once from the same list, then each MerchOrderItemData entry is converted and linked to
 * its orderable by id.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.MerchOrderItemData
import com.solbevia.fespli.api.PartialResourceData
import com.solbevia.fespli.api.ReservationIncludedData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/*
* 予約に含まれるグッズの注文明細を表現する
* */
@Serializable
@Parcelize
data class MerchOrderItem(
        val id: Int,
        val price: Int,
        val quantity: Int,
        val orderable: MerchOrderable? = null
):Parcelable{
    companion object {
        fun fromIncludedData(dataList: List<ReservationIncludedData>): List<MerchOrderItem> {
            val orderables = MerchOrderable.fromIncludedData(dataList)
            return dataList.map {
                // Other included types become null and are filtered out, so a list without order
                // items gives an empty result.
                when (it) {
                    is MerchOrderItemData -> MerchOrderItem(it, orderables)
                    else -> null
                }
            }.filterNotNull()
        }
    }
    /**
     * The orderable stays null if the relationship is missing, is not a PartialResourceData, has a
     * non-numeric id or matches no orderable; a non-numeric item id makes toInt() throw.
     */
    constructor(
            data: MerchOrderItemData,
            orderables: List<MerchOrderable>
    ):this(
            id = data.id.toInt(),
            price = data.attributes.price,
            quantity = data.attributes.quantity,
            orderable = orderables.find { it.id == (data.relationships?.orderable?.data as? PartialResourceData)?.id?.toIntOrNull() }
    )
}
