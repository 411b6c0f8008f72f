package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * The body of an error response, for example
 * {"data":{"id":"","type":"error","attributes":{"status":404,"message":"...","errors":[]}}}.
 */
@Serializable
data class APIError(
    val data: APIResourceData<APIErrorAttributes, Nothing>
)
