/*
 * Carries the email and password sent to sign in.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class SignInParams(
        val email: String,
        val password: String
)
