/*
 * Checks what FespliFirebaseMessagingService and AlarmReceiver post to the NotificationManager,
 * reading the posts back through Robolectric's shadow in posting order. The first test sends three
 * data messages. A known topic selects its own channel, and an unknown topic goes to "news". A
 * message carrying only an event and a payload posts nothing. The posted title falls back to the
 * app name, and the url rides as an extra on the content intent. The second test shows that
 * AlarmReceiver posts only when its intent carries content_text.
 */
package com.solbevia.fespli.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import fm.radiocrazy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the app's own, so no app store or server is started for these
 * tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FespliFirebaseMessagingServiceTest {

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Every notification posted so far in this test, in the order it was posted.
     */
    private fun posted() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun pushShowsNotificationOnTheTopicChannelOrNews() {
        val service = Robolectric.buildService(FespliFirebaseMessagingService::class.java).create().get()
        // Topic "all" names a channel of its own; the url must reach the tap intent.
        service.onMessageReceived(RemoteMessage.Builder("app").addData("topic", "all").addData("url", "radiocrazy://news/1").build())
        // An unknown topic; its post lands on the "news" channel.
        service.onMessageReceived(RemoteMessage.Builder("app").addData("topic", "unknown").build())
        // An event message; because only two posts are seen below, this one posts nothing.
        service.onMessageReceived(RemoteMessage.Builder("app").addData("event", "resource_updated").addData("payload", "notice").build())

        val shown = posted()
        assertEquals(listOf("all", "news"), shown.map { it.channelId })
        // None of the messages carries a title, so the shown title is the app name.
        assertEquals(context.getString(R.string.app_name), shown[0].extras.getString(Notification.EXTRA_TITLE))
        // savedIntent is the Intent wrapped inside the PendingIntent, which is where the url extra
        // travels.
        assertEquals("radiocrazy://news/1", shadowOf(shown[0].contentIntent).savedIntent.getStringExtra("url"))
    }

    @Test
    fun reminderAlarmPostsItsTextOnlyWhenItHasOne() {
        // An intent without content_text; the count of 1 below shows it posts nothing.
        AlarmReceiver().onReceive(context, Intent())
        AlarmReceiver().onReceive(context, Intent().putExtra("content_text", "Band X starts in 15 minutes"))

        val shown = posted()
        assertEquals(1, shown.size)
        // Reminders use their own channel, not one of the push topics.
        assertEquals("my_timetable_reminder", shown[0].channelId)
        assertEquals("Band X starts in 15 minutes", shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
