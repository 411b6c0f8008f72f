/*
 * Wraps one required name string as the serializable attributes of a party.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class PartyAttributes(
    val name: String
)
