/*
 * Serializable parameters pairing a DirectUploadBlob with a privacy flag encoded as is_private.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateDirectUploadParams(
    var blob: DirectUploadBlob,
    @SerialName("is_private") var isPrivate: Boolean
)
