/*
 * Serializable holder for a single code value, which may be null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class PartyInvitationParams(
    val code: String?
)
