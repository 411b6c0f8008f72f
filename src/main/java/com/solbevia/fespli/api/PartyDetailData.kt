/*
 * Decodes as the "party" subtype of TicketIncludedData, pairing an id with its attributes and
 * relationships.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("party")
data class PartyDetailData(
    val id: String,
    val attributes: PartyDetailAttributes,
    val relationships: PartyRelationships,
): TicketIncludedData()
