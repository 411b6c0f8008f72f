/*
 * Holds a token response decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * mutable properties, and refreshToken and expiresAt default to null when absent. Equality and
 * hashing compare all six fields by value. updateExpiresAt turns the relative lifetime into an
 * absolute timestamp in place.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.parcel.SystemClock

@Serializable
class SpotifyToken(
    @SerialName("access_token")
    var accessToken: String,
    @SerialName("token_type")
    var tokenType: String,
    var scope: String,
    @SerialName("expires_in")
    var expiresIn: Long,
    @SerialName("refresh_token")
    var refreshToken: String? = null,
    @SerialName("expires_at")
    var expiresAt: Long? = null,
) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is SpotifyToken
                && this.accessToken == other.accessToken
                && this.tokenType == other.tokenType
                && this.scope == other.scope
                && this.expiresIn == other.expiresIn
                && this.refreshToken == other.refreshToken
                && this.expiresAt == other.expiresAt)
    }
    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        result = 31 * result + tokenType.hashCode()
        result = 31 * result + scope.hashCode()
        result = 31 * result + expiresIn.hashCode()
        // Null optional fields hash as 0, which matches equals treating two nulls as equal.
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + (expiresAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "SpotifyToken(accessToken=$accessToken, tokenType=$tokenType, scope=$scope, expiresIn=$expiresIn, refreshToken=$refreshToken, expiresAt=$expiresAt)"

    // Sets expiresAt to the current time plus expiresIn.
    fun updateExpiresAt(): SpotifyToken {
        // expiresIn is in seconds, currentTime in milliseconds.
        expiresAt = SystemClock.currentTimeMillis() + expiresIn * 1000
        // Returns the same instance so the call can be chained. For example, with expiresIn 3600,
        // expiresAt becomes the current time plus 3,600,000.
        return this
    }
}
