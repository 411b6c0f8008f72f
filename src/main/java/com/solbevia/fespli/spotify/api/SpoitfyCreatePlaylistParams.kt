/*
 * Serializable request body for creating a playlist. Only name must be passed; the optional fields
 * default to null.
 */
package com.solbevia.fespli.spotify.api

import kotlinx.serialization.Serializable

@Serializable
data class SpoitfyCreatePlaylistParams(var name: String?,
                                       var `public`: Boolean? = null,
                                       var collaborative: Boolean? = null,
                                       var description: String? = null)
