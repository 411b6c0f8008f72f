/*
 * Decodes an image's url with its width and height as integers.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class ImageAttribute(
    val url: String,
    val width: Int,
    val height: Int
)
