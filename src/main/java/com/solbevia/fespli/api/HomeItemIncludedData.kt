/*
 * Base type for included home item payloads; each subclass supplies an id and a type.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
abstract class HomeItemIncludedData {
    abstract val id: String
    abstract val type: String
}
