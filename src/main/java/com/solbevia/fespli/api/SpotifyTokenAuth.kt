/*
 * Describes an authorization request as a serializable value holding the endpoint url, client id,
 * redirect uri, requested scopes and a dialog flag, written under client_id, redirect_uri and
 * show_dialog keys. Equality and hashing compare all five fields by value.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SpotifyTokenAuth(
    var url: String,
    @SerialName("client_id")
    var clientId: String,
    @SerialName("redirect_uri")
    var redirectUri: String,
    var scopes: List<String>,
    @SerialName("show_dialog")
    var showDialog: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is SpotifyTokenAuth
                && url == other.url
                && clientId == other.clientId
                && redirectUri == other.redirectUri
                && scopes == other.scopes
                && showDialog == other.showDialog)
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + clientId.hashCode()
        result = 31 * result + redirectUri.hashCode()
        // List equality and hashing depend on element order, so the same scopes in another order
        // give an unequal object.
        result = 31 * result + scopes.hashCode()
        result = 31 * result + (if (showDialog) 1 else 0)
        return result
    }

    override fun toString(): String = "SpotifyTokenAuth(url=$url, clientId=$clientId, redirectUri=$redirectUri, scopes=$scopes, showDialog=$showDialog)"
}
