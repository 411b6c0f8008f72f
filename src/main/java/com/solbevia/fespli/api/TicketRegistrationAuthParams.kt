package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/*
 {
     "code": "xxxxxx"
 }
*/

@Serializable
data class TicketRegistrationAuthParams(
    val code: String
)
