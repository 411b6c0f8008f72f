package app.ticket.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import app.main.getAppState
import app.main.getNamedImage
import app.main.getStringByName
import app.ui.BindingInflater
import app.ui.setImage
import app.ui.TextBinding
import com.solbevia.fespli.model.Ticket
import bindings.TicketHeaderBinding
import fm.radiocrazy.R
import ticket.view.TicketHeaderBase

class TicketHeaderView : TicketHeaderBase {

    var iconImageView: ImageView
    var titleTextView: TextView
    var nameTextView: TextView
    var subtitleTextView: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // Inflated with attach set to true, so the layout's views become children of this view and
        // the findViewById calls below can find them.
        val binding = BindingInflater.inflate(this, R.layout.radio_crazy_ticket_header, true) as TicketHeaderBinding
        binding.colors = context.getAppState()?.state?.colors
        // Applies the colors now rather than on the next frame.
        binding.executePendingBindings()
        iconImageView = findViewById(R.id.radio_crazy_ticket_header_icon)
        titleTextView = findViewById(R.id.radio_crazy_ticket_header_title)
        nameTextView = findViewById(R.id.radio_crazy_ticket_header_name)
        subtitleTextView = findViewById(R.id.radio_crazy_ticket_header_subtitle)
    }

    override fun bind(ticket: Ticket) {
        titleTextView.text = context.getStringByName("ticket_id_format")?.format(ticket.id)
        // One of four avatar images, chosen by the ticket id
        iconImageView.setImage(context.getNamedImage("ticket_avatar_${ticket.id % 4}"))
        TextBinding.setTextOrGone(nameTextView, ticket.name)
        // Joins the category name and the agency registration message with ", ", skipping nulls;
        // with both null the text is empty. It has its own line under the ticket id.
        TextBinding.setTextOrGone(subtitleTextView, listOf(
                ticket.type.category?.name,
                ticket.getAgencyRegistrationMessage(context))
                .filterNotNull()
                .joinToString(", "))
    }
}
