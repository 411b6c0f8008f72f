/*
 * Status of a text row: plain, success or alert.
 */
package app.ticket.adapter

enum class ItemType {
    NORMAL, SUCCESS, ALERT
}
