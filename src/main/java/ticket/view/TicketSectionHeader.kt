/*
 * Section header that shows a ticket's avatar, formatted id and optional category, using the same
 * named id format and four-way avatar choice as TicketRowView. The constructor inflates the layout
 * with the app colors and finds the views, and bind then fills them.
 */
package ticket.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import app.main.getAppState
import app.main.getNamedImage
import app.main.getStringByName
import app.ui.TextBinding
import app.ui.BindingInflater
import app.ui.setImage
import bindings.IdTicketSectionHeaderBinding
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R

class TicketSectionHeader : TicketSectionBase {

    lateinit var iconImageView: ImageView
    lateinit var titleTextView: TextView
    lateinit var categoryTextView: TextView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs = null, defStyleAttr = defStyleAttr) {
        val binding: IdTicketSectionHeaderBinding = BindingInflater.inflate(this, R.layout.id_ticket_section_header, true)
        binding.colors = context.getAppState()?.state?.colors
        binding.executePendingBindings()
        iconImageView = findViewById(R.id.id_ticket_section_header_icon)
        titleTextView = findViewById(R.id.id_ticket_section_header_title)
        categoryTextView = findViewById(R.id.id_ticket_section_header_category)
    }

    override fun bind(ticket: Ticket) {
        // When getStringByName returns null, the title is set to null.
        titleTextView.text = context.getStringByName("ticket_id_format")?.let { String.format(it, ticket.id) }
        // For a non-negative id the remainder is 0 to 3, so id 7 picks ticket_avatar_3.
        val id = ticket.id % 4
        iconImageView.setImage(context.getNamedImage("ticket_avatar_$id"))
        TextBinding.setTextOrGone(categoryTextView, ticket.type.category?.name)
    }
}
