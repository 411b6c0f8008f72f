/*
 * Declares an empty abstract serializable base class, so subclasses supply every field.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
abstract class TicketIncludedData
