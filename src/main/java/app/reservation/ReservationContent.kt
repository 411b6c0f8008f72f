/*
 * Closed set of reservation content kinds; each Description item names one introduction page.
 */
package app.reservation

sealed class ReservationContent {
    data class Description(val items: List<String>) : ReservationContent()
}
