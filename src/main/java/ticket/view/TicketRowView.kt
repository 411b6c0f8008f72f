/*
 * Ticket row showing an avatar, the ticket id, type and category, optional detail text and an
 * accessory image picked by CheckState. All three bind variants go through updateViews, which
 * keeps the listener, stores the ticket as the container's tag and fills the views; they differ in
 * the state and extra passed and in whether the type row shows. onClick forwards the tagged ticket
 * to the listener.
 */
package ticket.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.main.getAppState
import app.main.getNamedImage
import app.main.getStringByName
import app.main.setGone
import app.main.setVisible
import app.ui.TextBinding
import app.ui.BindingInflater
import app.ui.setImage
import bindings.IdTicketBinding
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R

/**
 * The row of the "id" view set: the constructor inflates id_ticket and assigns every lateinit view.
 */
open class TicketRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TicketItemBase(context, attrs, 0), View.OnClickListener {

    lateinit var idLabelTextView: TextView
    lateinit var idValueTextView: TextView
    lateinit var detailTextView: TextView
    lateinit var accessoryImageView: ImageView
    var listener: TicketClickListener? = null
    lateinit var container: View
    lateinit var iconImageView: ImageView
    lateinit var typeContainer: LinearLayout
    lateinit var typeTextView: TextView
    lateinit var categoryTextView: TextView

    init {
        val binding: IdTicketBinding = BindingInflater.inflate(this, R.layout.id_ticket, true)
        binding.colors = context.getAppState()?.state?.colors
        binding.strings = context.getAppState()?.state?.strings
        binding.executePendingBindings()
        container = findViewById(R.id.id_ticket_container)
        iconImageView = findViewById(R.id.id_ticket_icon)
        typeContainer = findViewById(R.id.id_ticket_type_container)
        typeTextView = findViewById(R.id.id_ticket_type)
        categoryTextView = findViewById(R.id.id_ticket_category)
        idLabelTextView = findViewById(R.id.id_ticket_id_label)
        idValueTextView = findViewById(R.id.id_ticket_id_value)
        detailTextView = findViewById(R.id.id_ticket_detail_text)
        accessoryImageView = findViewById(R.id.id_ticket_accessory)
    }

    /**
     * Shows the given state and extra text but hides the type and category row.
     */
    override fun bind(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?) {
        updateViews(ticket, state, extra, listener)
        typeContainer.setGone()
    }

    /**
     * Gives the disclosure accessory, no detail text and no type row.
     */
    override fun bindDisclosure(ticket: Ticket, listener: TicketClickListener?) {
        updateViews(ticket, CheckState.DISCLOSURE, null, listener)
        typeContainer.setGone()
    }

    /**
     * Only this variant shows the type row, and it passes null for extra, so no detail text
     * appears.
     */
    override fun bindChecked(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?) {
        updateViews(ticket, state, null, listener)
        typeContainer.setVisible()
    }

    fun updateViews(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?) {
        this.listener = listener
        container.tag = ticket
        // The click handler is set on each bind, not in the constructor, so a tap before the first
        // bind does nothing.
        container.setOnClickListener(this)
        typeTextView.text = ticket.type.name
        TextBinding.setTextOrGone(categoryTextView, ticket.type.category?.name)
        // When getStringByName returns null, the id text is set to null.
        idValueTextView.text = context.getStringByName("ticket_id_format")?.let { String.format(it, ticket.id) }
        // For a non-negative id the remainder is 0 to 3, so id 10 picks ticket_avatar_2 and four
        // avatar images rotate across ids.
        val id = ticket.id % 4
        iconImageView.setImage(context.getNamedImage("ticket_avatar_$id"))
        TextBinding.setTextOrGone(detailTextView, extra)
        // NONE hides the accessory; each other state sets its named image.
        when (state) {
            CheckState.DISCLOSURE ->
                accessoryImageView.setImage(context.getNamedImage("disclosure_indicator"))
            CheckState.NONE ->
                accessoryImageView.setGone()
            CheckState.CHECKED ->
                accessoryImageView.setImage(context.getNamedImage("checkmark_checked"))
            CheckState.UNCHECKED ->
                accessoryImageView.setImage(context.getNamedImage("checkmark_unchecked"))
        }
    }

    override fun onClick(v: View?) {
        (v?.tag as? Ticket)?.also { listener?.onTicketClick(this, it) }
    }

    companion object
}
