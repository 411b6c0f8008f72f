/*
 * States a ticket row can show as its trailing accessory.
 */
package ticket.view

enum class CheckState {
    CHECKED, // 0
    UNCHECKED, // 1
    DISCLOSURE, // 2
    NONE // 3
}
