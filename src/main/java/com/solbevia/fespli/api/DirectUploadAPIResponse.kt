package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field here is required when decoding; only metadata may arrive as JSON null.
 */
@Serializable
data class DirectUploadAPIResponse(
    val id: Int,
    val key: String,
    val filename: String,

    @SerialName("content_type")
    val contentType: String,

    val metadata: HashMap<String, String>?,

    @SerialName("byte_size")
    var byteSize: Int,
    var checksum: String,

    @SerialName("signed_id")
    var signedId: String,

    @SerialName("direct_upload")
    var directUpload: DirectUploadInfo
)
