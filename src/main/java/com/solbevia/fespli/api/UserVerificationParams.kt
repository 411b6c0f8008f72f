package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * value is the email address or phone number the code is sent to.
 */
@Serializable
data class UserVerificationParams(
    val value: String
)
