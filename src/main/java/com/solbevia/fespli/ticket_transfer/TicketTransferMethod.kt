package com.solbevia.fespli.ticket_transfer

/**
 * How a ticket transfer link is sent: LINE (the share sheet), e-mail or SMS.
 */
enum class TicketTransferMethod {
    LINE, EMAIL, SMS
}

/** No installed app handles the chosen method. */
class TicketTransferMethodNotSupportedException : Exception()
