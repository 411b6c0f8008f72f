/*
 * Serializable holder of optional default, light and dark color strings; any key missing from the
 * input decodes to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ColorAttributes(
    @SerialName("default")
    val default: String? = null,
    @SerialName("light")
    val light: String? = null,
    @SerialName("dark")
    val dark: String? = null
)
