package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * code is the one the user received.
 */
@Serializable
data class UserVerificationConfirmParams(
    val code: String
)
