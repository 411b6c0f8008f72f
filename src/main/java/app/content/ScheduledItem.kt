package app.content

import java.util.Date

/**
 * An item that StartTimeComparator orders by [startTime].
 */
interface ScheduledItem {
    val startTime: Date?
}
