/*
 * Builds Media models from API media resources: fromResponse maps each entry of a response's data
 * list through the secondary constructor, which reads the id and attributes.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.MediaData
import com.solbevia.fespli.api.Nothing
import kotlinx.serialization.Serializable

@Serializable
data class Media(
    val id: Int,
    val title: String? = null,
    val thumbnail: Image? = null,
    val primaryVideo: Video?
) {

    /**
     * Converts data.id with toInt, and leaves thumbnail and primaryVideo null when the attributes
     * lack them.
     */
    constructor(data: MediaData) : this(
        data.id.toInt(),
        data.attributes.title,
        data.attributes.thumbnail?.let { Image(it) },
        data.attributes.primaryVideo?.let { Video(it) }
    )

    companion object {
        fun fromResponse(response: APIResource<List<MediaData>, Nothing, APIResourceMeta>):
                List<Media> {
            return response.data.map { Media(it) }
        }
    }
}
