/*
 * Turns incoming Firebase pushes into either a silent data refresh or a visible notification, and
 * passes new tokens on. A message with an "event" key only ever calls subscribe() on the updater
 * matching its payload and shows nothing. Any other message is built into a notification whose tap
 * sends an OPEN_URL broadcast to this app's own package, with notificationIdCounter giving each
 * one its own id and request code. A new token goes out as a NEW_FCM_TOKEN broadcast.
 */
package com.solbevia.fespli.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.getMetaDataInt
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fm.radiocrazy.R
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class FespliFirebaseMessagingService : FirebaseMessagingService() {

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    val eventName = remoteMessage.data["event"]
    val payload = remoteMessage.data["payload"]
    // Every message with an "event" key returns at the end of this block, so an unknown event or
    // payload never falls through to a notification.
    if (eventName != null) {
      // The data value must equal a lowercased constant name, such as "update", to reach the
      // branch below; a mismatch gives null and the else branch.
      val event = NotificationEvent.values().find { it.name.toLowerCase(Locale.ROOT) == eventName }
      when (event) {
        NotificationEvent.update -> {
          // The payload must equal the lowercased enum name, e.g. "home" for
          // HOME. A null or unknown payload is ignored.
          val type = RemoteResourceType.values().find { it.name.toLowerCase(Locale.ROOT) == payload }
          when (type) {
            RemoteResourceType.APP_VERSION -> AppVersionChecker.subscribe()
            RemoteResourceType.HOME_CONTENTS -> HomeUpdater.subscribe()
            RemoteResourceType.TIMETABLE_ITEMS -> TimetableUpdater.subscribe()
            RemoteResourceType.PASSES -> PassUpdater.subscribe()
            RemoteResourceType.TICKETS -> TicketUpdater.subscribe()
            RemoteResourceType.MEDIA -> MediaUpdater.subscribe()
            RemoteResourceType.HELP -> HelpUpdater.subscribe()
            RemoteResourceType.LOCALIZABLE_STRINGS -> LocalizableStringUpdater.subscribe()
            RemoteResourceType.COLORS -> ColorUpdater.subscribe()
            RemoteResourceType.DRAWABLE -> DrawableUpdater.subscribe()
            RemoteResourceType.INFORMATION -> InformationUpdater.subscribe()
            RemoteResourceType.NOTIFICATIONS -> NotificationsUpdater.subscribe()
            RemoteResourceType.CONGESTIONS -> CongestionsUpdater.subscribe()
            RemoteResourceType.MAP -> MapUpdater.subscribe()
            RemoteResourceType.MERCHES -> MerchesUpdater.subscribe()
            RemoteResourceType.NOTICE -> NoticeUpdater.subscribe()
            RemoteResourceType.RESERVATION_ORDERS -> ReservationOrderUpdater.subscribe()
            else -> Unit
          }
        }
        else -> Unit
      }
      return
    }
    val topic = remoteMessage.data["topic"]
    val url = remoteMessage.data["url"]
    // The channel starts as "news" and changes only for a listed topic: topic "all" uses channel
    // "all", while "sports" or no topic stays on "news".
    val builder = NotificationCompat.Builder(applicationContext, "news").apply {
      topic?.let {
        if (topics.contains(it)) setChannelId(it)
      }
    }
    // One counter value serves as both request code and notification id, so pushes get 1, 2, 3 and
    // so on, and a later notification doesn't replace an earlier one.
    val requestCode = notificationIdCounter.incrementAndGet()
    val pendingIntent = Intent().apply {
      putExtra("title", remoteMessage.notification?.title)
      putExtra("body", remoteMessage.notification?.body)
      putExtra("topic", topic)
      putExtra("url", url)
      action = "OPEN_URL"
      setPackage(applicationContext.packageName)
    }.let {
      // getBroadcast treats intents that differ only in extras as equal, so without a fresh
      // request code it could hand back an older PendingIntent with its stale title, body and url.
      PendingIntent.getBroadcast(applicationContext, requestCode, it, PendingIntent.FLAG_IMMUTABLE)
    }
    builder.setContentIntent(pendingIntent)
    builder.setSmallIcon(getMetaDataInt(applicationContext, "com.google.firebase.messaging.default_notification_icon"))
    builder.color = ContextCompat.getColor(applicationContext, R.color.defaultNotificationColor)
    // With no notification title, the app name is used; a missing body leaves the text empty.
    builder.setContentTitle(remoteMessage.notification?.title ?: getString(R.string.app_name))
    builder.setContentText(remoteMessage.notification?.body)
    builder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
    builder.setAutoCancel(true)
    NotificationManagerCompat.from(applicationContext).notify(requestCode, builder.build())
  }

  override fun onNewToken(token: String) {
    applicationContext.sendBroadcast(Intent().apply {
      putExtra("fcm_token", token)
      action = "NEW_FCM_TOKEN"
      setPackage(applicationContext.packageName)
    })
  }

  companion object {
    /**
     * Creates a high-importance channel that is visible on the lock screen; if getSystemService
     * returns null, no channel is made and nothing is reported.
     */
    fun createNotificationChannel(context: Context, channelId: String, channelName: String) {
      val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        enableVibration(true)
        enableLights(true)
        setShowBadge(true)
      }
      ContextCompat.getSystemService(context, NotificationManager::class.java)?.createNotificationChannel(notificationChannel)
    }

    val notificationIdCounter = AtomicInteger(0)

    private val topics = arrayOf("all", "news", "my_timetable_reminder")
  }
}
