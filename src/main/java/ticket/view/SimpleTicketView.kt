/*
 * List item that shows a ticket's type, category, agency and name, and reports taps on it. The
 * constructor inflates the layout with the app colors and strings, finds the views and registers
 * this view as the click handler of the container. bind stores the ticket in the container's tag
 * and keeps the listener, and onClick reads that tag back to call the listener. All three bind
 * variants show the same fields whatever state or extra they receive.
 */
package ticket.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.main.getAppState
import app.ui.TextBinding
import app.ui.BindingInflater
import bindings.SimpleTicketBinding
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R

class SimpleTicketView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : TicketItemBase(context, attrs = null, defStyleAttr = defStyleAttr), View.OnClickListener {
    var listener: TicketClickListener? = null
    lateinit var container: View
    lateinit var typeTextView: TextView
    lateinit var categoryTextView: TextView
    lateinit var agencyTextView: TextView
    lateinit var nameTextView: TextView

    init {
        val binding: SimpleTicketBinding = BindingInflater.inflate(this, R.layout.simple_ticket, true)
        binding.colors = context.getAppState()?.state?.colors
        binding.strings = context.getAppState()?.state?.strings
        binding.executePendingBindings()
        container = findViewById(R.id.simple_ticket_container)
        typeTextView = findViewById(R.id.simple_ticket_type)
        categoryTextView = findViewById(R.id.simple_ticket_category)
        agencyTextView = findViewById(R.id.simple_ticket_agency)
        nameTextView = findViewById(R.id.simple_ticket_name)
        container.setOnClickListener(this)
    }

    override fun bind(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?) {
        // onClick reads this tag, so a tap before the first bind finds no Ticket and is ignored.
        container.tag = ticket
        typeTextView.text = ticket.type.name
        TextBinding.setTextOrGone(categoryTextView, ticket.type.category?.name)
        agencyTextView.text = context.getString(R.string.ticket_registration_from_agency, ticket.agency)
        nameTextView.text = ticket.name
        // Replaces any earlier listener, so a reused view reports to the one given last.
        this.listener = listener
    }

    override fun bindDisclosure(ticket: Ticket, listener: TicketClickListener?) {
        bind(ticket, CheckState.DISCLOSURE, null, listener)
    }

    override fun bindChecked(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?) {
        bind(ticket, state, null, listener)
    }

    override fun onClick(v: View?) {
        (v?.tag as? Ticket)?.also { listener?.onTicketClick(this, it) }
    }
}
