package com.solbevia.fespli.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import core.getMetaDataInt

import fm.radiocrazy.R

import g3.m_2
import g3.q_2

/**
 * Receives scheduled timetable reminders and posts each one as a notification on the
 * "my_timetable_reminder" channel.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val contentText = intent.getStringExtra("content_text")
        // Without a "content_text" extra there is nothing to show, so no notification is posted.
        if (contentText == null) return
        val notification = m_2(context, "my_timetable_reminder")
                .apply {
                    s.icon = context.getMetaDataInt("com.google.firebase.messaging.default_notification_icon")
                    e(context.getString(R.string.app_name))
                    d(contentText)
                    f(7)
                    c(true)
                }
                .a()
        val notificationManager = q_2(context)
        // The id counter is shared with FespliFirebaseMessagingService, so each reminder gets a
        // new id instead of replacing an earlier notification.
        notificationManager.a(FespliFirebaseMessagingService.notificationIdCounter.incrementAndGet(), notification)
    }
}
