/*
 * Receives a chosen date plus the tag naming which picker asked.
 */
package app.main

interface DatePickedListener {
    fun onDatePicked(tag: Int, year: Int, month: Int, dayOfMonth: Int)
}
