/*
 * Models list entries: a single share-sheet object, or an item wrapping one TicketTransferMethod.
 */
package app.ticket.transfer

import com.solbevia.fespli.ticket_transfer.TicketTransferMethod

sealed class TransferMethod {
    object ShareSheet : TransferMethod()

    data class Item(val method: TicketTransferMethod) : TransferMethod()
}
