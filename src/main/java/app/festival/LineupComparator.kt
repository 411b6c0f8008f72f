/*
 * Orders lineup items and sections, with behaviour chosen by a mode fixed at construction. The int
 * constructor stores a SortKeyComparator as the delegate, and the stage-list constructor stores
 * the stages and forces mode 2. compare casts both arguments to the type its mode expects and
 * hands sections to compareStages.
 */
package app.festival

import app.ui.SortKeyComparator
import com.solbevia.fespli.model.Stage

// Mode 0 sorts lineup items, mode 1 sorts sections by key, mode 2 sorts sections by stage order
class LineupComparator : Comparator<Any?> {
    /**
     * Either a SortKeyComparator or a List<Stage>, depending on the constructor; each branch casts
     * it back to the type it assumes.
     */
    val delegate: Any
    val mode: Int

    constructor(mode: Int) {
        this.mode = mode
        delegate = SortKeyComparator()
    }

    constructor(stageList: List<Stage>) {
        mode = 2
        delegate = stageList
    }

    /**
     * Outside mode 1, sections are ranked by the lineupPriority of the stage whose name equals the
     * section key, highest first. For example, priorities 5 and 2 give 2 - 5 = -3, so the first
     * section comes earlier. A key with no matching stage counts as priority 0.
     */
    fun compareStages(first: LineupSection?, second: LineupSection?): Int {
        return if (mode == 1) {
            (delegate as SortKeyComparator).compare(first?.key, second?.key)
        } else {
            @Suppress("UNCHECKED_CAST")
            val list = delegate as List<Stage>
            val firstOrder = list.firstOrNull { it.name == first?.key }?.lineupPriority ?: 0
            val secondOrder = list.firstOrNull { it.name == second?.key }?.lineupPriority ?: 0
            secondOrder - firstOrder
        }
    }

    /**
     * Modes 1 and 2 both go through compareStages, which picks key or stage ordering itself.
     */
    override fun compare(obj: Any?, other: Any?): Int {
        return when (mode) {
            0 -> {
                val lineupItem: LineupItem? = obj as LineupItem?
                val otherLineupItem = other as LineupItem?
                (this.delegate as SortKeyComparator).compare(lineupItem?.valueForSort, otherLineupItem?.valueForSort)
            }

            1 -> compareStages(obj as LineupSection?, other as LineupSection?)

            else -> compareStages(obj as LineupSection?, other as LineupSection?)
        }
    }
}
