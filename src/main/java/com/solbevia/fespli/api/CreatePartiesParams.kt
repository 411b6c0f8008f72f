/*
 * Serializable parameters pairing ticket ids with a nullable party invitation token, under
 * snake_case names.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreatePartiesParams(
    @SerialName("party_invitation_token") val partyInvitationToken: String?,
    @SerialName("ticket_ids") val ticketIds: List<Int>,
)
