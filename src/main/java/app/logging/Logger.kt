package app.logging

import android.content.Context
import passview.PassBlockBase
import passview.PassHeaderBase
import ticket.view.TicketHeaderBase
import ticket.view.TicketItemBase
import ticket.view.TicketSectionBase

/**
 * Makes the ticket and pass views of the tenant's view set (held by app.main.AppLog.logger).
 */
interface Logger {
    fun createHeader(context: Context): TicketHeaderBase
    fun createItem(context: Context): TicketItemBase
    fun createSectionHeader(context: Context): TicketSectionBase
    fun createPassHeader(context: Context): PassHeaderBase
    fun createPassBlock(context: Context): PassBlockBase
}
