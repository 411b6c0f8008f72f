/*
 * Records the row and span of each position, one row at a time. Every position added spans the
 * full span count, and positions never added report a span of 1.
 */
package app.ui.widgets

class ItemIndexMap(val spanCount: Int) {
    val spanByPosition = hashMapOf<Int, Int>()
    val rowByPosition = hashMapOf<Int, Int>()
    var position = 0
    var row = 0

    /**
     * For example, with spanCount 3, addRow(2) then addRow(1) gives positions 0 and 1 in row 0 and
     * position 2 in row 1. addRow(0) still advances the row.
     */
    fun addRow(itemCount: Int) {
        for (i in 0 until itemCount) {
            spanByPosition[position] = spanCount
            rowByPosition[position++] = row
        }
        row++
    }

    fun getSpanSize(position: Int): Int {
        return spanByPosition[position] ?: 1
    }
}
