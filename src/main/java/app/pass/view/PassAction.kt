/*
 * Lists the row kinds a pass detail list can show; the objects carry no data, and only TicketItem
 * pairs a ticket with its pass.
 */
package app.pass.view

import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.Ticket

sealed class PassAction {
    object PassSelected : PassAction()
    object ShowTicketList : PassAction()
    object ShowPassDetail : PassAction()
    object ShowImageViewer : PassAction()
    object ShowInstructions : PassAction()
    object ShowTerms : PassAction()
    object ShowCancelAction : PassAction()
    object ShowSpotMap : PassAction()

    data class TicketItem(val ticket: Ticket, val pass: Pass) : PassAction()
}
