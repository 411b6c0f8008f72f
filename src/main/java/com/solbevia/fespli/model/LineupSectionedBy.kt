/*
 * Lists two ways of sectioning a lineup, each serialized under the SerialName shown.
 */
package com.solbevia.fespli.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
enum class LineupSectionedBy {
    @SerialName("initial_letter")
    INITIAL_LETTER,
    @SerialName("stage")
    STAGE
}
