/*
 * Request body holding only a force flag, serialized as {"force":true} or {"force":false}.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class TwitterInvalidateTokenParams(
    val force: Boolean
)
