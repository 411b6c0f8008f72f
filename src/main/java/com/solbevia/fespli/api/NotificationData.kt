/*
 * Deserializes a notification record, tagged with the serial name "notification", into an id plus
 * its attributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("notification")
data class NotificationData(
    val id: String,
    val attributes: NotificationAttributes
)
