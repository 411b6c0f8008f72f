/*
 * Callback through which a tapped list row reports the chosen transfer method.
 */
package app.ticket.transfer

import com.solbevia.fespli.ticket_transfer.TicketTransferMethod

interface TransferMethodListener {
    fun onTransferMethodSelected(method: TicketTransferMethod)
}
