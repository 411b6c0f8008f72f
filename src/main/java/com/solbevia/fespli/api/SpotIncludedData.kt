/*
 * Declares an empty abstract base class marked for kotlinx.serialization.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
abstract class SpotIncludedData
