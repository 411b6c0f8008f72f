/*
 * Builds the serializable sign-up request from a token plus optional profile fields, either given
 * one by one or copied from a User.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.User
import com.solbevia.fespli.model.UserProperty
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignUpParams(
        val token: String,
        val gender: String?,
        val age: String?,
        val country: String?,
        val area: String?,
        var lat: Double?,
        var lng: Double?,
        var properties: List<UserProperty>?,
        @SerialName("fcm_token") var fcmToken: String?
) {
    /**
     * Copies the user's profile fields and splits its location into lat and lng, which are both
     * null when the user has no location; fcmToken is passed in separately and serialized as
     * fcm_token.
     */
    constructor(token: String, user: User, fcmToken: String?) : this(
            token = token,
            gender = user.gender,
            age = user.age,
            country = user.country,
            area = user.area,
            lat = user.location?.lat,
            lng = user.location?.lng,
            fcmToken = fcmToken,
            properties = user.properties
    )
}
