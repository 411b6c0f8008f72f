package choices

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Rows of a ChoicesFragment.
 */
sealed class ChoiceItem : Parcelable {
    @Parcelize
    data class Header(val title: String?) : ChoiceItem()

    @Parcelize
    data class Choice(val id: Int, val title: String?, val state: SelectionState) : ChoiceItem()
}

/** SELECTED: chosen for this item; HIGHLIGHTED: chosen for another item; UNSELECTED: free. */
enum class SelectionState {
    SELECTED, HIGHLIGHTED, UNSELECTED
}
