/*
 * Shows a ticket's details as a RecyclerView list in which each DetailItem subtype maps to one of
 * six view types and a matching DetailViewHolder. getItemViewType picks the type from the item's
 * class. onCreateViewHolder inflates the layout for that type and hands over one of the two
 * listeners. onBindViewHolder then fills that holder from the item at the same position. PartyItem
 * and ReservationOrdersItem share the date-item row, and the list is read only by position.
 */
package app.ticket.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.admission.AdapterContext
import app.main.PresenterWithWeakView
import bindings.TicketDetailActionButtonsBinding
import bindings.TicketDetailDateItemBinding
import bindings.TicketDetailFooterBinding
import bindings.TicketDetailItemBinding
import bindings.TicketDetailSectionHeaderBinding
import app.main.AppLog
import app.main.getStringByName
import app.main.resolveStageColor
import app.main.setGone
import app.main.setVisible
import app.ui.TextBinding
import app.ui.inflateBinding
import app.ui.widgets.ClickableTextHandler
import fm.radiocrazy.R

class TicketDetailAdapter(
    val items: List<DetailItem>,
    val actionListener: ClickableTextHandler,
    val clickListener: TicketClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * RecyclerView passes these integer codes back to onCreateViewHolder, where fromViewType turns
     * them into entries again, so each code must stay unique.
     */
    enum class ViewType(val viewType: Int) {
        HEADER(0),
        SECTION_HEADER(1),
        ITEM(2),
        DATE_ITEM(3),
        FOOTER(4),
        ACTION_BUTTONS(5);

        companion object {
            // Throws NoSuchElementException for a view type that has no entry
            fun fromViewType(viewType: Int): ViewType = values().first { it.viewType == viewType }
        }
    }

    /**
     * The when has no else branch, so every DetailItem subtype needs a branch here. For example,
     * both PartyItem and ReservationOrdersItem give code 3, so they share one holder class and one
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DetailItem.Header -> ViewType.HEADER.viewType
            is DetailItem.SectionHeader -> ViewType.SECTION_HEADER.viewType
            is DetailItem.Item -> ViewType.ITEM.viewType
            is DetailItem.PartyItem -> ViewType.DATE_ITEM.viewType
            is DetailItem.ReservationOrdersItem -> ViewType.DATE_ITEM.viewType
            is DetailItem.Footer -> ViewType.FOOTER.viewType
            is DetailItem.ActionButtons -> ViewType.ACTION_BUTTONS.viewType
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every branch of onCreateViewHolder builds a DetailViewHolder
        // subclass.
        val viewHolder = holder as DetailViewHolder
        val item = items[position]

        when (viewHolder) {
            is DetailViewHolder.HeaderViewHolder -> {
                // If the item at this position is not the type this holder expects, nothing is
                // bound and the row keeps what it showed before it was recycled.
                if (item is DetailItem.Header) {
                    viewHolder.header.bind(item.ticket)
                }
            }
            is DetailViewHolder.SectionHeaderViewHolder -> {
                if (item is DetailItem.SectionHeader) {
                    TextBinding.setText(viewHolder.title, item.title)
                }
            }
            is DetailViewHolder.ItemViewHolder -> {
                if (item is DetailItem.Item) {
                    TextBinding.setText(viewHolder.title, item.title)
                    TextBinding.setText(viewHolder.detail, item.detail)
                    viewHolder.detail.setTextIsSelectable(item.isSelectable)
                    
                    // When the attribute does not resolve, the color falls back to 0, which as an
                    // ARGB int is fully transparent.
                    viewHolder.detail.setTextColor(viewHolder.view.context.resolveStageColor(
                        when(item.type) {
                            ItemType.NORMAL -> "textColorTertiary"
                            ItemType.ALERT -> "colorAlert"
                            ItemType.SUCCESS -> "colorSuccess"
                        }
                    ) ?: 0)
                    
                    // Both branches set the visibility because a recycled row may still show the
                    // icon state of the item it held before.
                    if (item.type != ItemType.ALERT) {
                        viewHolder.alertIcon.setGone()
                    } else {
                        viewHolder.alertIcon.setVisible()
                    }
                }
            }
            is DetailViewHolder.DateItemViewHolder -> {
                // The row is tagged with its current item and given the holder as click listener
                // on every bind. A recycled row therefore carries the item at its new position
                // rather than the old one.
                viewHolder.container.tag = item
                viewHolder.container.setOnClickListener(viewHolder)
                // Any other item type leaves the text as it was.
                when (item) {
                    is DetailItem.PartyItem -> TextBinding.setText(viewHolder.text, item.party.name)
                    is DetailItem.ReservationOrdersItem -> TextBinding.setText(viewHolder.text, item.festivalDate.label)
                    else -> {}
                }
            }
            is DetailViewHolder.FooterViewHolder -> {
                if (item is DetailItem.Footer) {
                    // Only the alert message comes from the item. The description below it is a
                    // fixed string looked up by resource name.
                    viewHolder.clickableTextHandler.setClickableSpanText(viewHolder.alertText, item.alertMessage)
                    viewHolder.clickableTextHandler.setClickableSpanText(
                        viewHolder.descriptionText, 
                        viewHolder.view.context.getStringByName("ticket_detail_ticket_description")
                    )
                }
            }
            is DetailViewHolder.ActionButtonsViewHolder -> {
                if (item is DetailItem.ActionButtons) {
                    // Each button is set both ways so that a recycled row does not keep the
                    // visibility left by the previous item.
                    if (item.canRegistration) {
                        viewHolder.registrationButton.setVisible()
                    } else {
                        viewHolder.registrationButton.setGone()
                    }

                    if (item.canTransfer) {
                        viewHolder.transferButton.setVisible()
                    } else {
                        viewHolder.transferButton.setGone()
                    }
                    
                    // Listeners are attached even to buttons marked gone. A gone view takes no
                    // touches, so only the visible buttons can fire.
                    viewHolder.transferButton.setOnClickListener(viewHolder)
                    viewHolder.registrationButton.setOnClickListener(viewHolder)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With no store found for the parent, colors is null, and every binding below receives a
        // null colors value.
        val store: PresenterWithWeakView? = AdapterContext.getStore(parent)
        val colors = store?.state?.colors

        // An unknown code throws here, from fromViewType.
        return when (ViewType.fromViewType(viewType)) {
            ViewType.HEADER -> {
                val header = AppLog.logger.createHeader(parent.context)
                // The header is built in code rather than inflated into the parent, so its
                // full-width, wrap-height layout params are set explicitly. Its background is set
                // only when the color attribute resolves.
                header.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                parent.context.resolveStageColor("groupedBackground")?.let {
                    header.setBackgroundColor(it)
                }
                DetailViewHolder.HeaderViewHolder(header)
            }
            ViewType.SECTION_HEADER -> {
                val binding = parent.inflateBinding<TicketDetailSectionHeaderBinding>(R.layout.ticket_detail_section_header)
                binding.colors = colors
                // Executing the pending bindings right away applies colors before the row is first
                // measured and drawn.
                binding.executePendingBindings()
                DetailViewHolder.SectionHeaderViewHolder(binding.root)
            }
            ViewType.ITEM -> {
                val binding = parent.inflateBinding<TicketDetailItemBinding>(R.layout.ticket_detail_item)
                binding.colors = colors
                binding.executePendingBindings()
                DetailViewHolder.ItemViewHolder(binding.root)
            }
            ViewType.DATE_ITEM -> {
                val binding = parent.inflateBinding<TicketDetailDateItemBinding>(R.layout.ticket_detail_date_item)
                binding.colors = colors
                binding.executePendingBindings()
                // Date rows and the action-button row report taps to clickListener, while the
                // footer passes actionListener on for its clickable text spans.
                DetailViewHolder.DateItemViewHolder(binding.root, clickListener)
            }
            ViewType.FOOTER -> {
                val binding = parent.inflateBinding<TicketDetailFooterBinding>(R.layout.ticket_detail_footer)
                binding.colors = colors
                binding.executePendingBindings()
                DetailViewHolder.FooterViewHolder(binding.root, actionListener)
            }
            ViewType.ACTION_BUTTONS -> {
                val binding = parent.inflateBinding<TicketDetailActionButtonsBinding>(R.layout.ticket_detail_action_buttons)
                binding.colors = colors
                binding.executePendingBindings()
                DetailViewHolder.ActionButtonsViewHolder(binding.root, clickListener)
            }
        }
    }
}
