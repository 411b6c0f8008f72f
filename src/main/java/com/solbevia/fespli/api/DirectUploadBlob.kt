/*
 * Serializable file description: name, type, size and checksum, with snake_case JSON keys.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DirectUploadBlob(
    val filename: String,

    @SerialName("content_type")
    val contentType: String,

    @SerialName("byte_size")
    val byteSize: Int,
    val checksum: String
)
