/*
 * Fixed analytics event for sharing the personal timetable as an image; it has no URL.
 */
package app.ui

object MyTimetableShareEvent : AnalyticsEvent {
    override val eventName = "share"
    override val url: String? = null
    override val parameters = mapOf(
            "item_id" to "my_timetable",
            "item_name" to "my_timetable",
            "content_type" to "image")
}
