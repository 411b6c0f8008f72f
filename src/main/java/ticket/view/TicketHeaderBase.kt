/*
 * Base FrameLayout for header views, which fill themselves from one Ticket through bind.
 */
package ticket.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.solbevia.fespli.model.Ticket

abstract class TicketHeaderBase(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    abstract fun bind(ticket: Ticket)
}
