/*
 * A serializable video description, built either field by field or from an API VideoAttribute.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.VideoAttribute
import kotlinx.serialization.Serializable

@Serializable
data class Video(
    var type: VideoType,
    var duration: Double,
    var width: Int,
    var height: Int,
    var value: String,
) {
    /**
     * Copies duration, width and height unchanged, stores the attribute's url as value, and always
     * sets the type to WEB.
     */
    constructor(attribute: VideoAttribute) : this(
        type = VideoType.WEB,
        duration = attribute.duration,
        width = attribute.width,
        height = attribute.height,
        value = attribute.url
    )
}
