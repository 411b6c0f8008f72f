/*
 * Row model for the batch list, with one kind each for priority headers, slot items and the
 * closing footer.
 */
package app.reservation

import com.solbevia.fespli.model.ReservationBatch
import com.solbevia.fespli.model.SaveAction

internal sealed class BatchRow {
    data class Footer(val mode: SaveAction) : BatchRow()
    data class SectionHeader(val priority: ReservationBatch) : BatchRow()
    data class Item(
        val title: String?,
        val priority: ReservationBatch,
        val index: Int,
    ) : BatchRow()
}
