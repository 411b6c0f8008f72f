package app.orderable

/**
 * Hears which orderable was chosen in a ChoicesFragment, and for which item (the priority) the
 * choice was made.
 */
interface OrderableSelectionListener {
    fun onOrderableSelected(event: SelectionEvent, orderable: OrderableList.OrderableRef)
}

/** The item the choices were shown for. */
class SelectionEvent(val item: Any?)

object OrderableList {
    /** A chosen orderable, by id. */
    class OrderableRef(val id: Int)
}
