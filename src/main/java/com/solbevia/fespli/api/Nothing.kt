/*
 * Serializable class with no properties, so it encodes as an empty object.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
class Nothing
