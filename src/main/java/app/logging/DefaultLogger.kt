/*
 * Provides the concrete ticket and pass views behind the Logger factory. Each create call builds a
 * new view on the given context, with no caching, so every call returns a fresh instance of the
 * concrete type.
 */
package app.logging

import android.content.Context
import app.ticket.view.TicketHeaderView
import app.ticket.view.TicketItemView
import app.ticket.view.TicketSectionHeaderView
import passview.AnimatedPassView
import passview.PassHeaderView

/**
 * The radio crazy view set (layouts radio_crazy_*, block_pass_header, simple_pass).
 */
class DefaultLogger : Logger {
    override fun createHeader(context: Context) = TicketHeaderView(context)
    override fun createItem(context: Context) = TicketItemView(context)
    override fun createSectionHeader(context: Context) = TicketSectionHeaderView(context)
    override fun createPassHeader(context: Context) = PassHeaderView(context)
    override fun createPassBlock(context: Context) = AnimatedPassView(context)
}
