/*
 * HomeItemIncludedData subtype registered under serial name "menu", pairing an id with
 * MenuAttributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("menu")
data class MenuData(
    override val id: String,
    val attributes: MenuAttributes
) : HomeItemIncludedData() {
    /**
     * Getter-only, so it has no backing field and is not serialized.
     */
    override val type: String
        get() = "menu"
}
