package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The oauth_token and oauth_verifier that Twitter's callback carries.
 */
@Serializable
data class TwitterConnectTokenParams(
    @SerialName("oauth_token") val oauthToken: String,
    @SerialName("oauth_verifier") val oauthVerifier: String
)
