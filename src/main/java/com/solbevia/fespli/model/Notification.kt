/*
 * Represents a notification that is either listed by the API or rebuilt from a tapped push
 * message. API data maps publishedAt onto createdAt and keeps only the image's url. fromIntent
 * reads string extras and uses the body as the title when there is no title extra. It fills the
 * remaining gaps with id 0, an empty topic and the current time.
 */
package com.solbevia.fespli.model

import android.content.Intent
import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.NotificationData
import java.util.Date
import kotlinx.parcelize.Parcelize
import app.network.EpochSecondsDateSerializer
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Notification(
    val id: Int,
    val title: String,
    val body: String? = null,
    val topic: String,
    @Serializable(with = EpochSecondsDateSerializer::class)
    val createdAt: Date,
    val url: String? = null,
    val imageUrl: String? = null
) : Parcelable {
    constructor(data: NotificationData) : this(
        data.id.toInt(), data.attributes.title, data.attributes.body, data.attributes.topic,
        data.attributes.publishedAt, data.attributes.url, data.attributes.image?.url
    )

    val date: Date get() = createdAt

    companion object {
        fun fromResource(resource: APIResource<List<NotificationData>, *, *>): List<Notification> =
            resource.data.map { Notification(it) }

        fun create(resource: APIResource<List<NotificationData>, *, *>) = fromResource(resource)

        /** A tapped push message: the extras FespliFirebaseMessagingService put; null without a title or body. */
        fun fromIntent(intent: Intent?): Notification? {
            val extras = intent?.extras ?: return null
            val title = extras.getString("title") ?: extras.getString("body") ?: return null
            // The url extra is passed through, but imageUrl stays null because no image extra is
            // read.
            return Notification(0, title, extras.getString("body"), extras.getString("topic") ?: "", Date(), extras.getString("url"))
        }
    }
}
