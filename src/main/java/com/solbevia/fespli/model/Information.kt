/*
 * Turns API information resources into Information entries, each tied to one of the categories
 * already known. fromResource compares each resource's category relationship id with the
 * categories' ids as strings, drops entries that match none, and orders the rest by priority,
 * highest first.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.InformationAttributes
import com.solbevia.fespli.api.InformationRelationships
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Information(
    val id: Int,
    val priority: Int,
    val name: String,
    val title: String,
    val url: String? = null,
    val thumbnail: Image? = null,
    val category: InformationCategory
) : Parcelable {
    /**
     * The resource id must be numeric, since toInt throws otherwise; a thumbnail attribute, when
     * present, becomes a WEB image.
     */
    constructor(data: APIResourceData<InformationAttributes, InformationRelationships>, category: InformationCategory) : this(
        data.id.toInt(), data.attributes.priority, data.attributes.name, data.attributes.title,
        data.attributes.url, data.attributes.thumbnail?.let { Image(it) }, category
    )

    companion object {
        /** Entries whose category is not among [categories] are dropped; by descending priority. */
        fun fromResource(resource: APIResource<List<APIResourceData<InformationAttributes, InformationRelationships>>, *, *>, categories: List<InformationCategory>): List<Information> =
            resource.data.mapNotNull { data ->
                categories.firstOrNull { it.id.toString() == data.relationships?.category?.data?.id }?.let { Information(data, it) }
            }.sortedByDescending { it.priority }
    }
}
