/*
 * Locates a timetable item by date, stage and item positions.
 */
package app.festival

data class TimetableIndex2(
    val date: Int,
    val stage: Int,
    val item: Int
) {
    override fun toString(): String = "TimetableIndex(date=$date, stage=$stage, item=$item)"
}
