/*
 * Serializable pair of resource links tying an invitation to one ticket and one party.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class PartyInvitationRelationships (
    val ticket: APIResource<PartialResourceData, Nothing, Nothing>,
    val party: APIResource<PartialResourceData, Nothing, Nothing>
)
