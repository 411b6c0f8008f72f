/*
 * Lists the playlist maker's parameter rows in a RecyclerView, choosing one of three holders by
 * row kind: a description, a section of options, or the service buttons. A section's options are
 * built as CheckedTextViews, one per item in the row's order. Their checks come from the listener,
 * and their taps go to it. A bind with a payload only refreshes those checks in place, while a
 * plain bind rebuilds the whole section.
 */
package app.playlistmaker.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import app.festival.TitleProvider
import app.main.getStringByName
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import fm.radiocrazy.R

/**
 * The parameters list: the description (HTML, links go to [urlClickListener]), a section of
 * options per parameter (a tap toggles the option through [listener], which also says which are
 * selected), and the service buttons.
 */
class ParameterAdapter(
    private val rows: ArrayList<ParameterRow>,
    private val linkHandler: LinkHandler,
    private val urlClickListener: UrlLinkMovementMethod.UrlClickListener,
    private val listener: LinkClickListener,
) : androidx.recyclerview.widget.RecyclerView.Adapter<PlaylistMakerViewHolder>() {

    class DescriptionViewHolder(view: View) : PlaylistMakerViewHolder(view) {
        val text: TextView = view.findViewById(R.id.playlist_maker_parameter_description_text)
    }

    class ChoicesViewHolder(view: View) : PlaylistMakerViewHolder(view) {
        val title: TextView = view.findViewById(R.id.playlist_maker_parameter_choices_title)
        val container: LinearLayout = view.findViewById(R.id.playlist_maker_parameter_choices_container)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * View types are 0 for the description, 1 for a section and 2 for the service buttons;
     * onCreateViewHolder treats any other number as the buttons.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is ParameterRow.HeaderRow -> 0
        is ParameterRow.Section -> 1
        is ParameterRow.FooterRow -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistMakerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> DescriptionViewHolder(inflater.inflate(R.layout.playlist_maker_parameter_description, parent, false))
            1 -> ChoicesViewHolder(inflater.inflate(R.layout.playlist_maker_parameter_choices, parent, false))
            else -> PlaylistMakerParameterViewHolder(inflater.inflate(R.layout.playlist_maker_parameter_services, parent, false), listener)
        }
    }

    /**
     * The footer holder gets nothing here; its listener was given when it was created.
     */
    override fun onBindViewHolder(holder: PlaylistMakerViewHolder, position: Int) {
        val row = rows[position]
        when (holder) {
            is DescriptionViewHolder -> {
                val context = holder.itemView.context
                // A string found by name takes the place of the bundled playlist_maker_description
                // text.
                holder.text.text = linkHandler.linkify(getStringByName(context, "playlist_maker_description")
                    ?: context.getString(R.string.playlist_maker_description))
                // Links in the text become tappable through the movement method, which reports
                // URLs to urlClickListener.
                holder.text.movementMethod = UrlLinkMovementMethod(urlClickListener)
            }
            is ChoicesViewHolder -> if (row is ParameterRow.Section) bindSection(holder, row)
        }
    }

    /** A payload (the toggled option) only redraws the selection marks of that section. */
    override fun onBindViewHolder(holder: PlaylistMakerViewHolder, position: Int, payloads: MutableList<Any>) {
        val row = rows[position]
        // Any case the in-place update can't cover falls back to a full bind: no payload, a row
        // that is not a section, or a different number of children than options, as after the
        // options changed.
        if (payloads.isEmpty() || holder !is ChoicesViewHolder || row !is ParameterRow.Section
            || holder.container.childCount != row.items.size) {
            onBindViewHolder(holder, position)
            return
        }
        // Child i is option i, since bindSection adds one child per option in order.
        row.items.forEachIndexed { i, option ->
            (holder.container.getChildAt(i) as CheckedTextView).isChecked = listener.isSelected(row, option)
        }
    }

    private fun bindSection(holder: ChoicesViewHolder, row: ParameterRow.Section) {
        holder.title.setText(when (row.type) {
            ParameterRow.SectionType.TARGET -> R.string.playlist_maker_target
            ParameterRow.SectionType.FESTIVAL_DATE -> R.string.playlist_maker_festival_date
            ParameterRow.SectionType.STAGE -> R.string.playlist_maker_stage
            ParameterRow.SectionType.TRACK_NUMBER_PER_ARTIST -> R.string.playlist_maker_track_number_per_artist
            ParameterRow.SectionType.ORDER -> R.string.playlist_maker_order
        })
        // A recycled holder still holds the previous section's choices, so they are cleared first.
        holder.container.removeAllViews()
        val inflater = LayoutInflater.from(holder.itemView.context)
        row.items.forEach { option: TitleProvider ->
            val choice = inflater.inflate(R.layout.playlist_maker_parameter_choice, holder.container, false) as CheckedTextView
            choice.text = option.getTitle(holder.itemView.context)
            choice.isChecked = listener.isSelected(row, option)
            // The tap only reports the toggle; the check is redrawn when the row is bound again.
            choice.setOnClickListener { listener.toggleOption(row, option) }
            holder.container.addView(choice)
        }
    }
}
