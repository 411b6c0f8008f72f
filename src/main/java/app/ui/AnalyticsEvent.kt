/*
 * Contract for analytics events: a name, an optional URL and optional string parameters.
 */
package app.ui

interface AnalyticsEvent {
    val eventName: String
    val url: String?
    val parameters: Map<String, String>?
}
