/*
 * Holds the optional default, light and dark images of one drawable. The secondary constructor
 * wraps each attribute the API resource provides in an Image and leaves absent ones null.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.DrawableAttributes
import com.solbevia.fespli.api.Nothing
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Drawable(
    @SerialName("default") val default: Image? = null,
    @SerialName("light") val light: Image? = null,
    @SerialName("dark") val dark: Image? = null,
    ) {
    constructor(data: APIResourceData<DrawableAttributes, Nothing>) : this(
        default = data.attributes.default?.let { Image(it) },
        light = data.attributes.light?.let { Image(it)},
        dark = data.attributes.dark?.let { Image(it)},
    )
}
