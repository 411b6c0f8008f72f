package app.schedule.slot

/**
 * A timetable cell as minutes from the day start: [start, end) in one column (the stage index).
 * The fields are plain JVM fields for ContextUtilsKt.addRangeToBlocks (Java).
 */
class Cell(@JvmField val column: Int, @JvmField val start: Int, @JvmField val end: Int)

/** The name CellBounds uses for [Cell]. */
typealias PartyListItem = Cell
