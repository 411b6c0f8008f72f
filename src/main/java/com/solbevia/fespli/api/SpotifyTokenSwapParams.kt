/*
 * Wraps an authorization code as a serializable value under the key code. Two instances are equal
 * exactly when their codes match.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
class SpotifyTokenSwapParams(
    val code: String
) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is SpotifyTokenSwapParams && code == other.code)
    }

    override fun hashCode(): Int = code.hashCode()
    override fun toString(): String = "SpotifyTokenSwapParams(code=$code)"
}
