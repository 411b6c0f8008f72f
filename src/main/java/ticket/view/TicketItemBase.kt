/*
 * Base FrameLayout for ticket list items, with three ways to fill one from a Ticket: with a
 * CheckState and extra text, as a disclosure row, or as a checkable row.
 */
package ticket.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.solbevia.fespli.model.Ticket

abstract class TicketItemBase(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    abstract fun bind(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?)
    abstract fun bindDisclosure(ticket: Ticket, listener: TicketClickListener?)
    abstract fun bindChecked(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?)
}
