package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 {
     "token": "xxx",
     "phone_number": "xxxxxxxxxx"
 }
*/

@Serializable
data class TicketRegistrationAttributes(
    val token: String?,
    @SerialName("phone_number")
    val phoneNumber: String,
)
