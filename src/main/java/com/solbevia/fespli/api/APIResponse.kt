/*
 * Wraps one mutable message; with no default, decoding needs it present.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class APIResponse(
    var message: String
)
