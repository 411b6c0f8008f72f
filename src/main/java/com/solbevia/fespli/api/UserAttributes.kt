/*
 * Mutable, serializable holder for a user's contact, profile, demographic and location attributes,
 * where any may be absent.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.Identity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts a payload missing any key; three properties
 * use snake_case JSON names via SerialName.
 */
@Serializable
data class UserAttributes(
    var email: String? = null,
    @SerialName("phone_number")
    var phoneNumber: String? = null,
    @SerialName("display_name")
    var displayName: String? = null,
    @SerialName("status_text")
    var statusText: String? = null,
    var image: ImageAttribute? = null,
    var identities: List<Identity>? = null,
    var gender: String? = null,
    var age: String? = null,
    var country: String? = null,
    var area: String? = null,
    var lat: Double? = null,
    var lng: Double? = null,
)
