/*
 * Models a party with attributes and relationships; its serial name "party" labels it among
 * TicketIncludedData types.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("party")
data class PartyData(
    val id: String,
    val attributes: PartyAttributes,
    val relationships: PartyRelationships
) : TicketIncludedData()
