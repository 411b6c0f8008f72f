/*
 * Serializable user-update payload with nullable profile fields, coordinates, property list and
 * FCM token.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.UserProperty
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only lat, lng, properties and fcmToken are var, so callers may change them after construction.
 */
@Serializable
data class UserUpdateParams(
    @SerialName("gender")
    val gender: String?,
    @SerialName("age")
    val age: String?,
    @SerialName("country")
    val country: String?,
    @SerialName("area")
    val area: String?,
    @SerialName("lat")
    var lat: Double?,
    @SerialName("lng")
    var lng: Double?,
    @SerialName("properties")
    var properties: List<UserProperty>?,
    @SerialName("fcm_token")
    var fcmToken: String?,
)
