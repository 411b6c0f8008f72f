/*
 * Header view that shows a ticket's type, optional category and issuing agency. The constructor
 * inflates the layout, applies the app colors and looks up the three text views, so bind can only
 * fill them after construction.
 */
package ticket.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.main.getAppState
import app.ui.TextBinding
import app.ui.BindingInflater
import bindings.SimpleTicketHeaderBinding
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R

class SimpleTicketHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : TicketHeaderBase(context, null, defStyleAttr) {
    lateinit var typeTextView: TextView
    lateinit var categoryTextView: TextView
    lateinit var agencyTextView: TextView

    init {
        val binding: SimpleTicketHeaderBinding = BindingInflater.inflate(this, R.layout.simple_ticket_header, true)
        binding.colors = context.getAppState()?.state?.colors
        binding.executePendingBindings()
        typeTextView = findViewById(R.id.simple_ticket_header_type)
        categoryTextView = findViewById(R.id.simple_ticket_header_category)
        agencyTextView = findViewById(R.id.simple_ticket_header_agency)
    }

    override fun bind(ticket: Ticket) {
        val type = ticket.type
        val typeText =
                if (type.suffix != null) {
                    type.name + " " + type.suffix
                } else {
                    type.name
                }

        typeTextView.text = typeText
        // The category name may be null and is handed to setTextOrGone as is.
        TextBinding.setTextOrGone(categoryTextView, type.category?.name)
        // The agency is inserted into the registration format string.
        agencyTextView.text = context.getString(R.string.ticket_registration_from_agency, ticket.agency)
    }
}
