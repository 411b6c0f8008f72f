/*
 * Describes image variants for default, light and dark appearance, decoded from JSON.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each of the three keys is optional, and an absent key decodes to null.
 */
@Serializable
data class DrawableAttributes(
    @SerialName("default") val default: ImageAttribute? = null,
    @SerialName("light") val light: ImageAttribute? = null,
    @SerialName("dark") val dark: ImageAttribute? = null,
)
