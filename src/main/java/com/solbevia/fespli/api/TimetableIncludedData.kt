/*
 * Declares an empty abstract serializable base type with no properties of its own.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
abstract class TimetableIncludedData
