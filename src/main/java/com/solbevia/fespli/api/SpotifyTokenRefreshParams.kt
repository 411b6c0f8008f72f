/*
 * Wraps a refresh token as a serializable value written under the JSON key refresh_token. Equality
 * and hash rest solely on that string.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SpotifyTokenRefreshParams(
    @SerialName("refresh_token")
    val refreshToken: String
) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is SpotifyTokenRefreshParams && refreshToken == other.refreshToken)
    }

    override fun hashCode(): Int = refreshToken.hashCode()
    override fun toString(): String = "SpotifyTokenRefreshParams(refreshToken=$refreshToken)"
}
