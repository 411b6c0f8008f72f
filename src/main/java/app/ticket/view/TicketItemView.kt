/*
 * Shows one ticket as a list row. The constructor inflates a data-bound layout, gives it the app
 * state's colors and strings, and caches the child views. Each of the three bind entry points
 * fills them through bindTicket. bindTicket also stores the ticket in the container's tag, so
 * onClick can read it back and pass it to the current listener.
 */
package app.ticket.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.main.getAppState
import app.main.getNamedImage
import app.main.setGone
import app.ui.BindingInflater
import app.ui.setImage
import app.ui.TextBinding
import com.solbevia.fespli.model.Ticket
import bindings.TicketBinding
import fm.radiocrazy.R
import ticket.view.CheckState
import ticket.view.TicketClickListener
import ticket.view.TicketItemBase

open class TicketItemView : TicketItemBase, View.OnClickListener {

    /**
     * This is the area that takes clicks, and bindTicket keeps the bound ticket in its tag.
     */
    var container: View
    var iconImageView: ImageView
    var typeContainer: LinearLayout
    var typeTextView: TextView
    var idValueTextView: TextView
    var detailTextView: TextView
    var accessoryImageView: ImageView

    /**
     * Every bindTicket call replaces this listener, and while it is null onClick drops clicks.
     */
    var listener: TicketClickListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, null, defStyle) {
        // The binding values are flushed before the view lookups, and with no app state the colors
        // and strings are null.
        val binding = BindingInflater.inflate(this, R.layout.radio_crazy_ticket, true) as TicketBinding
        binding.colors = context.getAppState()?.state?.colors
        binding.strings = context.getAppState()?.state?.strings
        binding.executePendingBindings()
        container = findViewById(R.id.radio_crazy_ticket_container)
        iconImageView = findViewById(R.id.radio_crazy_ticket_icon)
        typeContainer = findViewById(R.id.radio_crazy_ticket_type_container)
        typeTextView = findViewById(R.id.radio_crazy_ticket_type)
        idValueTextView = findViewById(R.id.radio_crazy_ticket_id_value)
        detailTextView = findViewById(R.id.radio_crazy_ticket_detail_text)
        accessoryImageView = findViewById(R.id.radio_crazy_ticket_accessory)
    }

    override fun bind(ticket: Ticket, checkState: CheckState, detailText: String?, listener: TicketClickListener?) {
        bindTicket(ticket, checkState, detailText, listener)
    }

    /**
     * The state is fixed to DISCLOSURE and the detail text to null.
     */
    override fun bindDisclosure(ticket: Ticket, listener: TicketClickListener?) {
        bindTicket(ticket, CheckState.DISCLOSURE, null, listener)
    }

    override fun bindChecked(ticket: Ticket, checkState: CheckState, detailText: String?, listener: TicketClickListener?) {
        bindTicket(ticket, checkState, null, listener)
    }

    fun bindTicket(ticket: Ticket, checkState: CheckState, detailText: String?, listener: TicketClickListener?) {
        this.listener = listener
        container.setTag(ticket)
        container.setOnClickListener(this)

        // The type name, type label, category name and registration message are joined with ", "
        // and nulls are skipped, so name "Bus" and category "City" with the other two null give
        // "Bus, City".
        typeTextView.setText(listOf(
                ticket.type.name,
                ticket.type.label,
                ticket.type.category?.name,
                ticket.getAgencyRegistrationMessage(context))
                .filterNotNull()
                .joinToString(", "))
        idValueTextView.text = ticket.name
        // One of four avatar images, chosen by the ticket id
        iconImageView.setImage(context.getNamedImage("ticket_avatar_${ticket.id % 4}"))
        TextBinding.setTextOrGone(detailTextView, detailText)

        // Each state shows its own accessory image, except NONE, which hides the accessory.
        accessoryImageView.visibility = View.VISIBLE
        // The reset above matters because NONE hides the accessory with setGone, and a later bind
        // of this view would otherwise leave it hidden.
        when (checkState) {
            CheckState.CHECKED -> accessoryImageView.setImage(context.getNamedImage("checkmark_checked"))
            CheckState.UNCHECKED -> accessoryImageView.setImage(context.getNamedImage("checkmark_unchecked"))
            CheckState.DISCLOSURE -> accessoryImageView.setImage(context.getNamedImage("disclosure_indicator"))
            CheckState.NONE -> accessoryImageView.setGone()
        }
    }

    override fun onClick(v: View?) {
        // A null view or a tag that is not a Ticket ends the click here, and the callback receives
        // this row rather than the container.
        val ticket = v?.tag as? Ticket ?: return
        listener?.onTicketClick(this, ticket)
    }
}
