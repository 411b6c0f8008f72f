/*
 * Turns API notice resources into flat serializable Notice values. Each resource record maps one
 * to one through the secondary constructor, and fromResponse applies that mapping across the
 * response's data list.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.NoticeAttributes
import kotlinx.serialization.Serializable

@Serializable
data class Notice(
    val id: Int,
    val priority: Int,
    val title: String,
    val subtitle: String? = null,
    val message: String? = null
) {
    /**
     * subtitle and message pass through as given, so null stays null.
     */
    constructor(data: APIResourceData<NoticeAttributes, Nothing>) : this(
        data.id.toInt(),
        data.attributes.priority,
        data.attributes.title,
        data.attributes.subtitle,
        data.attributes.message
    )

    companion object {
        fun fromResponse(response: APIResource<List<APIResourceData<NoticeAttributes, Nothing>>, Nothing, APIResourceMeta>): List<Notice> {
            // Keeps the response order; empty data gives an empty list.
            return response.data.map { Notice(it) }
        }
    }
}
