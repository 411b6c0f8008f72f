package theme

/**
 * The four colours of a timetable stage: header background/text and cell background/text.
 */
class StageColors(val headerBg: Int, val headerText: Int, val cellBg: Int, val cellText: Int) {
    companion object {
        /** The palette the timetable uses; set at start from the "orange" stage colours. */
        @JvmStatic
        var current: StageColors? = null
    }
}
