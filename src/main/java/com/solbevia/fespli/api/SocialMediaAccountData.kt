package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial name "social_media_account" matches the type getter; keep both equal when renaming.
 */
@Serializable
@SerialName("social_media_account")
internal data class SocialMediaAccountData(
    override val id: String,
    val attributes: SocialMediaAccountAttributes,
) : HomeItemIncludedData() {
    // Resource type name; computed, so it is not serialized.
    override val type: String
        get() = "social_media_account"
}
