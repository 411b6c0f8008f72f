/*
 * Holds one information category read from the included section of an API resource. fromResource
 * converts every included entry, treats a missing included list as empty, and sorts the categories
 * by priority, highest first.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.InformationCategoryAttributes
import com.solbevia.fespli.api.Nothing
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class InformationCategory(
    val id: Int,
    val priority: Int,
    val name: String,
    val title: String
) : Parcelable {
    /** The category's kind, as screens test it. */
    val type: String get() = name

    /**
     * The resource id must be numeric, since toInt throws otherwise.
     */
    constructor(data: APIResourceData<InformationCategoryAttributes, Nothing>) : this(
        data.id.toInt(), data.attributes.priority, data.attributes.name, data.attributes.title
    )

    companion object {
        fun fromResource(resource: APIResource<*, List<APIResourceData<InformationCategoryAttributes, Nothing>>, *>): List<InformationCategory> =
            resource.included.orEmpty().map { InformationCategory(it) }.sortedByDescending { it.priority }
    }
}
