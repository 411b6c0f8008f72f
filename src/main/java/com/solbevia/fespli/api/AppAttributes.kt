/*
 * Serializable record of a name and a version, both required strings.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class AppAttributes(
    val name: String,
    val version: String
)
