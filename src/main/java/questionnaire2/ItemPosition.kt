package questionnaire2

/**
 * Where an item shows in the personal-info list: the outer row, and the index inside its section.
 */
data class ItemPosition(val row: Int, val index: Int)
