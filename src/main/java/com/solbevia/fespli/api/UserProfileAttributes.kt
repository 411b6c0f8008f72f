/*
 * Read-only serializable snapshot of a user's public profile fields.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.Identity
import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The identities property has no default, so standard decoding requires its key, though its value
 * may be null.
 */
@Serializable
data class UserProfileAttributes(
    @SerialName("display_name")
    val displayName: String? = null,
    @SerialName("status_text")
    val statusText: String? = null,
    val image: ImageAttribute? = null,
    val identities: ArrayList<Identity>?
)
