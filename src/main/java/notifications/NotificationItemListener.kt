/*
 * Callback the adapter uses to report a tapped notification row.
 */
package notifications

import com.solbevia.fespli.model.Notification

interface NotificationItemListener {

    fun onNotificationClick(item: Notification)
}
