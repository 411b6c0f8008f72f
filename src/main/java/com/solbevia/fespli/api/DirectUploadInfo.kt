/*
 * Serializable url and headers that upload sends its PUT with.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class DirectUploadInfo(
    var url: String,
    var headers: HashMap<String, String>
)
