/*
 * Serializable wrapper that holds a mutable list of PartialResourceData entries under the key ids.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class AppleMusicTrackIdsAttributes(
    var ids: ArrayList<PartialResourceData>
)
