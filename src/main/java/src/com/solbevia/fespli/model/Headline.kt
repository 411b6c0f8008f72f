/*
 * Holds a serializable headline model that is built from an API HeadlineData record by copying its
 * attributes.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.HeadlineData
import kotlinx.serialization.Serializable

@Serializable
data class Headline(
    val id: Int = 0,
    val label: String? = null,
    val title: String?,
    val subtitle: String?,
    val image: Image?,
    val url: String?
) {
    /**
     * A missing image attribute stays null; only a present one is wrapped in an Image.
     */
    constructor(data: HeadlineData) : this(
        id = data.id.toInt(),
        label = data.attributes.label,
        title = data.attributes.title,
        subtitle = data.attributes.subtitle,
        image = data.attributes.image?.let { Image(it) },
        url = data.attributes.url
    )
}
