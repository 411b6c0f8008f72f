/*
 * Serializable token record with snake_case JSON keys; developerToken and expiresIn are required,
 * while userToken and expiresAt default to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleMusicToken(
    @SerialName("developer_token")
    @JvmField var developerToken: String,
    @SerialName("user_token")
    var userToken: String? = null,
    @SerialName("expires_in")
    var expiresIn: Int,
    @SerialName("expires_at")
    var expiresAt: Long? = null
)
