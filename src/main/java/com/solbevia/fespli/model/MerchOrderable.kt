/*
 * Converts the orderable merchandise found in a reservation response's included data into
 * MerchOrderable values, copying each variation with its thumbnail wrapped as an Image. titleFor
 * and subtitleFor take the first variation whose theme equals the one asked for and otherwise use
 * the orderable's own text. A matching variation whose text is null also falls back, and a null
 * theme matches only a variation whose theme is null.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.MerchOrderableData
import com.solbevia.fespli.api.ReservationIncludedData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class MerchOrderable(
    val id: Int,
    val priority: Int,
    val name: String,
    val title: String? = null,
    val subtitle: String? = null,
    val price: Int? = null,
    val availability: ReservationOrderableAvailability? = null,
    val image: Image? = null,
    val variations: List<Variation> = emptyList()
) : Parcelable {
    /**
     * The id must be numeric. Variations keep the API's order, and that is the order in which
     * titleFor and subtitleFor search them.
     */
    constructor(data: MerchOrderableData) : this(
        data.id.toInt(), data.attributes.priority, data.attributes.name, data.attributes.title,
        data.attributes.subtitle, data.attributes.price, data.attributes.availability,
        data.attributes.thumbnail?.let { Image(it) },
        data.attributes.variations.map { Variation(it.id, it.priority, it.name, it.title, it.subtitle, it.thumbnail?.let { t -> Image(t) }, it.theme) }
    )

    /** The title of this orderable's variation of [theme], else its own title. */
    fun titleFor(theme: VariationTheme?): String? = variations.firstOrNull { it.theme == theme }?.title ?: title

    fun subtitleFor(theme: VariationTheme?): String? = variations.firstOrNull { it.theme == theme }?.subtitle ?: subtitle

    companion object {
        /**
         * Included entries that are not MerchOrderableData are ignored, and the rest keep their
         * order in the list.
         */
        fun fromIncludedData(included: List<ReservationIncludedData>): List<MerchOrderable> =
            included.filterIsInstance<MerchOrderableData>().map { MerchOrderable(it) }

        fun fromResponse(included: List<ReservationIncludedData>) = fromIncludedData(included)
    }
}
