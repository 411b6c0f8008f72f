package app.ticket.adapter

/**
 * The ticket detail rows' actions, handled by TicketDetailFragment.
 */
interface TicketClickListener {
    fun onReservationOrderClick(item: DetailItem.ReservationOrdersItem)
    fun onPartyClick(item: DetailItem.PartyItem)
    fun showTransferDialog()
    fun openRegistration()
}
