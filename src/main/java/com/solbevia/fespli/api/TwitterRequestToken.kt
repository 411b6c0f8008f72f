package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * url is the Twitter authorization page the app opens.
 */
@Serializable
data class TwitterRequestToken(
    val url: String,
    @SerialName("oauth_token") val oauthToken: String? = null
)
