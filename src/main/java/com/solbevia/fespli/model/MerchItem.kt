/*
 * Maps merchandise resources from the API into MerchItem values. Both data shapes go through the
 * id-and-attributes constructor, which parses the id as an integer and wraps the thumbnail and
 * tags in model types. fromResource keeps the resource's order, and fromResponse only forwards to
 * it.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.HomeMerchData
import com.solbevia.fespli.api.MerchAttributes
import com.solbevia.fespli.api.MerchData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class MerchItem(
    val id: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    val image: Image? = null,
    val tags: List<Tag>? = null
) : Parcelable {
    /**
     * Same as title, so it is null whenever the title is.
     */
    val name: String? get() = title

    constructor(id: String, attributes: MerchAttributes) : this(
        id.toInt(), attributes.primaryTitle, attributes.secondaryText, attributes.url,
        attributes.thumbnail?.let { Image(it) }, attributes.tags?.map { Tag(it) }
    )

    constructor(data: MerchData) : this(data.id, data.attributes)
    constructor(data: HomeMerchData) : this(data.id, data.attributes)

    companion object {
        fun fromResource(resource: APIResource<List<MerchData>, *, *>): List<MerchItem> = resource.data.map { MerchItem(it) }
        fun fromResponse(resource: APIResource<List<MerchData>, *, *>) = fromResource(resource)
    }
}
