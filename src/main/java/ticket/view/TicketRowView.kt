package ticket.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.main.getNamedImage
import app.main.getStringByName
import app.main.setGone
import app.main.setVisible
import app.text.TextBinding
import app.ui.setImage
import com.solbevia.fespli.model.Ticket

/**
 * The protected constructor passes a null context. Every lateinit view must be assigned before any
 * bind, or the first access throws.
 */
open class TicketRowView protected constructor() : TicketItemBase((null as Context?), null, 0), View.OnClickListener {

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

    override fun bind(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?) {
        updateViews(ticket, state, extra, listener)
        // Plain and disclosure rows hide the type row; only bindChecked shows it.
        typeContainer.setGone()
    }

    override fun bindDisclosure(ticket: Ticket, listener: TicketClickListener?) {
        updateViews(ticket, CheckState.DISCLOSURE, null, listener)
        typeContainer.setGone()
    }

    override fun bindChecked(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?) {
        // extra is dropped here, so the detail text is always cleared for checked rows.
        updateViews(ticket, state, null, listener)
        typeContainer.setVisible()
    }

    fun updateViews(ticket: Ticket, state: CheckState, extra: String?, listener: TicketClickListener?) {
        // The listener is replaced on every bind, so a reused row reports to the latest one.
        this.listener = listener
        // The tag carries the ticket so onClick can recover it without holding a field.
        container.tag = ticket
        container.setOnClickListener(this)
        typeTextView.text = ticket.type.name
        TextBinding.setOptionalText(categoryTextView, ticket.type.category?.name)
        idValueTextView.text = context.getStringByName("ticket_id_format")?.let { String.format(it, ticket.id) }
        // Picks one of four avatars, e.g. id 7 gives "ticket_avatar_3".
        val id = ticket.id % 4
        iconImageView.setImage(context.getNamedImage("ticket_avatar_$id"))
        TextBinding.setOptionalText(detailTextView, extra)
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

    /**
     * Clicks are ignored if the tag is not a Ticket or no listener is set.
     */
    override fun onClick(v: View?) {
        (v?.tag as? Ticket)?.also { listener?.onTicketClick(this, it) }
    }

    companion object
}
