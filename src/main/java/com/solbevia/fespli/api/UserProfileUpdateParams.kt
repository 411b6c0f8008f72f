/*
 * Serializable profile-edit payload; each nullable field maps to a snake_case JSON key such as
 * display_name.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileUpdateParams(
    @SerialName("display_name")
    val displayName: String?,
    @SerialName("status_text")
    val statusText: String?,
    @SerialName("image")
    val image: String?,
)
