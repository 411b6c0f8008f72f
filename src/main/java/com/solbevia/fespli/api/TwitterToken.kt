/*
 * Holds a Twitter consumer key, token and secret plus optional account details, with two fields
 * serialized under snake_case names.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * screenName has no default, so constructor callers must pass it even when null.
 */
@Serializable
data class TwitterToken(
    @SerialName("consumer_key")
    var consumerKey: String,
    var token: String,
    var secret: String,
    var id: Int? = null,
    var email: String? = null,
    @SerialName("screen_name")
    var screenName: String?
)
