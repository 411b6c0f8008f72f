/*
 * Models a help category, built from the API's help category resource data and kept Parcelable
 * through @Parcelize. fromResource turns a resource's included list into categories ordered by
 * priority.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.HelpCategoryAttributes
import com.solbevia.fespli.api.Nothing
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class HelpCategory(
    val id: Int,
    val priority: Int,
    val name: String,
    val title: String?
) : Parcelable {
    /**
     * The API's string id is parsed with toInt.
     */
    constructor(data: APIResourceData<HelpCategoryAttributes, Nothing>) : this(
        data.id.toInt(), data.attributes.priority, data.attributes.name, data.attributes.title
    )

    /**
     * A missing included list gives an empty list. Equal priorities keep the included order.
     */
    companion object {
        /** The categories come from the included list, by descending priority. */
        fun fromResource(resource: APIResource<*, List<APIResourceData<HelpCategoryAttributes, Nothing>>, *>): List<HelpCategory> =
            resource.included.orEmpty().map { HelpCategory(it) }.sortedByDescending { it.priority }
    }
}
