/*
 * Address attributes decoded from JSON, with the snake_case keys mapped by SerialName. Every field
 * defaults to null, so an object that leaves out any key still decodes. UserAddressParams sends
 * the same keys back.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserAddressAttributes(
    @SerialName("postal_code") val postalCode: String? = null,
    val country: String? = null,
    val state: String? = null,
    val city: String? = null,
    val line1: String? = null,
    val line2: String? = null,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    @SerialName("first_name_kana") val firstNameKana: String? = null,
    @SerialName("last_name_kana") val lastNameKana: String? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
    val email: String? = null
)
