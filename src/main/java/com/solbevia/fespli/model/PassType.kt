/*
 * Names the four pass kinds with their serialized names, and derives a lowercase name that is used
 * to look up a string resource for each kind.
 */
package com.solbevia.fespli.model

import android.content.Context
import app.main.getStringByName
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PassType {
    @SerialName("reserved")
    RESERVED,

    @SerialName("smartlane")
    SMARTLANE,

    @SerialName("cloak")
    CLOAK,

    @SerialName("space")
    SPACE;

    val lowercaseName: String
        get() = name.lowercase(Locale.getDefault())

    val isCloakOrSpace: Boolean
        get() = this == CLOAK || this == SPACE

    fun getRefNumberLabel(context: Context): String {
        // For SMARTLANE this reads pass_ref_number_smartlane, and a missing resource gives an
        // empty string.
        return context.getStringByName("pass_ref_number_${lowercaseName}") ?: ""
    }
}
