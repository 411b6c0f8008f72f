/*
 * Posts a timetable reminder whenever a broadcast carries a content_text extra. The notification
 * goes to the my_timetable_reminder channel, uses the app name as its title, and is posted under
 * an id taken from FespliFirebaseMessagingService's shared counter.
 */
package com.solbevia.fespli.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.main.getMetaDataInt

import fm.radiocrazy.R

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val contentText = intent.getStringExtra("content_text")
        // A broadcast without content_text ends here, and nothing is posted.
        if (contentText == null) return
        // On Android 8 and later, the system drops the notification unless this channel already
        // exists.
        val notification = NotificationCompat.Builder(context, "my_timetable_reminder")
                .apply {
                    setSmallIcon(context.getMetaDataInt("com.google.firebase.messaging.default_notification_icon"))
                    setContentTitle(context.getString(R.string.app_name))
                    setContentText(contentText)
                    setDefaults(7)
                    setAutoCancel(true)
                }
                .build()
        val notificationManager = NotificationManagerCompat.from(context)
        // Because the counter is incremented on every call, a new reminder gets a fresh id and
        // does not overwrite an earlier one.
        notificationManager.notify(FespliFirebaseMessagingService.notificationIdCounter.incrementAndGet(), notification)
    }
}
