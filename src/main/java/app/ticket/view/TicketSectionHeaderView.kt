/*
 * Fills a section header with one ticket's avatar, name and agency registration message. The
 * constructor inflates a data-bound layout, gives it the app state's colors and caches the three
 * child views, and bind then sets those views from the ticket.
 */
package app.ticket.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import app.main.getAppState
import app.main.getNamedImage
import app.ui.BindingInflater
import app.ui.setImage
import app.ui.TextBinding
import com.solbevia.fespli.model.Ticket
import bindings.TicketSectionHeaderBinding
import fm.radiocrazy.R
import ticket.view.TicketSectionBase

class TicketSectionHeaderView : TicketSectionBase {

    var iconImageView: ImageView
    var titleTextView: TextView
    var subtitleTextView: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, null, defStyle) {
        // The colors are flushed before the view lookups, and they are null when there is no app
        // state.
        val binding = BindingInflater.inflate(this, R.layout.radio_crazy_ticket_section_header, true) as TicketSectionHeaderBinding
        binding.colors = context.getAppState()?.state?.colors
        binding.executePendingBindings()
        iconImageView = findViewById(R.id.radio_crazy_ticket_section_header_icon)
        titleTextView = findViewById(R.id.radio_crazy_ticket_section_header_title)
        subtitleTextView = findViewById(R.id.radio_crazy_ticket_section_header_subtitle)
    }

    override fun bind(ticket: Ticket) {
        // One of four avatar images, chosen by the ticket id
        iconImageView.setImage(context.getNamedImage("ticket_avatar_${ticket.id % 4}"))
        titleTextView.text = ticket.name
        // Unlike the item row, which joins the message with type and category text, the subtitle
        // shows only the registration message.
        TextBinding.setTextOrGone(subtitleTextView, ticket.getAgencyRegistrationMessage(context))
    }
}
