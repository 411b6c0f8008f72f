/*
 * One verification record: the identifier, its identifier type and the verification type, under
 * snake_case keys. description may be absent from the JSON and then falls back to an empty string.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.UserVerificationIdentifierType
import com.solbevia.fespli.model.UserVerificationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserVerificationAttributes(
    val identifier: String,
    @SerialName("identifier_type") val identifierType: UserVerificationIdentifierType,
    @SerialName("verification_type") val verificationType: UserVerificationType,
    val description: String = ""
)
