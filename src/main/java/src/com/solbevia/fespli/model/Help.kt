/*
 * Models help entries that can be serialized and parcelled, each tied to a HelpCategory. The
 * companion turns an API resource list into Help objects by matching each entry's category
 * relationship id against the given categories. It then sorts the result by descending priority
 * with PriorityComparator.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.HelpAttributes
import com.solbevia.fespli.api.HelpCategoryAttributes
import com.solbevia.fespli.api.HelpRelationships
import com.solbevia.fespli.api.Nothing
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Help(
    val id: Int = 0,
    val priority: Int,
    val name: String,
    var title: String?,
    val url: String?,
    val content: String?,
    val category: HelpCategory,
) : Parcelable {

    /**
     * Builds an entry from a name alone, with priority 1, the default id 0 and no title, url or
     * content.
     */
    constructor(name: String, extra: String?, count: Int) : this(
        priority = 1,
        name = name,
        title = null,
        url = null,
        content = null,
        category = HelpCategory(0, 1, "", null)
    )

    constructor(data: APIResourceData<HelpAttributes, HelpRelationships>, category: HelpCategory) : this(
        id = data.id.toInt(),
        priority = data.attributes.priority,
        name = data.attributes.name,
        title = data.attributes.title,
        url = data.attributes.url,
        content = data.attributes.content,
        category = category
    )

    companion object {
        fun fromResource(resource: APIResource<List<APIResourceData<HelpAttributes, HelpRelationships>>, *, *>, categories: List<HelpCategory>): List<Help> {
            return mutableListOf<Help>().apply {
                // Entries whose category id is missing or matches no category are dropped; if
                // several categories share an id, the first one is used.
                resource.data.forEach { data ->
                    categories.firstOrNull { it.id == data.relationships?.category?.data?.id?.toInt() }?.let { category ->
                        add(Help(data, category))
                    }
                }
            }.sortedWith(PriorityComparator<Help>())
        }
    }
}
