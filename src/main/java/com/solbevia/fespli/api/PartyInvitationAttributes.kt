/*
 * Describes an invitation's code, link and two messages; token may be missing from JSON, then
 * defaulting to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PartyInvitationAttributes(
    val code: String,
    val token: String? = null,
    val url: String,
    @SerialName("invitation_message")
    val invitationMessage: String,
    @SerialName("confirm_message")
    val confirmMessage: String,
)
