package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * status is the HTTP status; message is the text shown to the user.
 */
@Serializable
data class APIErrorAttributes(
    val status: Int,
    val message: String,
    val errors: List<String> = emptyList()
)
