/*
 * Models a cart line with its quantity, price, whether it can be increased and the merch orderable
 * it refers to. It is built from the API's cart item data by matching the orderable relationship's
 * id against the orderables already parsed.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.CartItemData
import com.solbevia.fespli.api.ReservationIncludedData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CartItem(
    val id: Int,
    val count: Int,
    val price: Int,
    val canIncrease: Boolean,
    val orderable: MerchOrderable? = null
) : Parcelable {
    /**
     * The orderable's Int id is compared as a string with the relationship id. With no
     * relationship or no match, orderable is null.
     */
    constructor(data: CartItemData, orderables: List<MerchOrderable>) : this(
        data.id.toInt(), data.attributes.quantity, data.attributes.price, data.attributes.canIncrement,
        orderables.find { it.id.toString() == data.relationships?.orderable?.data?.id }
    )

    companion object {
        // Keeps only the CartItemData entries of the included list, in their order, and skips
        // every other included type.
        fun fromResponse(included: List<ReservationIncludedData>, orderables: List<MerchOrderable>): List<CartItem> =
            included.filterIsInstance<CartItemData>().map { CartItem(it, orderables) }
    }
}
