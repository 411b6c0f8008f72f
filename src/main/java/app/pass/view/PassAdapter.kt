/*
 * Lays out a pass's detail sheet in a RecyclerView: two fixed rows (a header, with its own layout
 * for space passes, and a block), followed by one row per entry of items. getItemViewType maps
 * each position to a view-type constant, and onCreateViewHolder builds the matching PassViewHolder
 * subclass. onBindViewHolder fills that holder from the first pass of passBundle, reading texts
 * and images by resource name. Button rows tag their button with the PassAction it stands for and
 * hand clicks to the holder, which was built with the listener.
 */
package app.pass.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.admission.AdapterContext
import app.main.AppLog
import app.main.dpToPx
import app.main.getNamedImage
import app.main.getStringByName
import app.ui.TextBinding
import app.ui.inflateBinding
import app.ui.setImage
import app.ui.widgets.ClickableTextHandler
import bindings.LayoutBinding
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.PassType
import fm.radiocrazy.R

/**
 * The pass sheet: the pass header and block come first, then one row per PassAction.
 */
class PassAdapter(
    val passBundle: PassBundle?,
    var items: ArrayList<PassAction>,
    val listener: PassListener,
    val clickableTextHandler: ClickableTextHandler
) : RecyclerView.Adapter<PassViewHolder>() {

    /**
     * The two fixed rows count on top of items, so an empty list still gives two rows.
     */
    override fun getItemCount(): Int = items.size + HEADER_ROWS

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header, and its layout depends on whether the bundle's pass type is
        // SPACE.
        if (position == 0) return if (passBundle?.passType() == PassType.SPACE) SPACE_HEADER else HEADER
        if (position == 1) return BLOCK
        // Item rows are offset by the fixed rows: position 4 reads items[2].
        return when (items[position - HEADER_ROWS]) {
            is PassAction.TicketItem -> TICKET
            PassAction.ShowTicketList, PassAction.ShowPassDetail, PassAction.ShowTerms, PassAction.ShowInstructions -> MESSAGE
            PassAction.ShowImageViewer -> IMAGE
            PassAction.ShowSpotMap -> SPOT
            PassAction.PassSelected -> ACTION
            // ShowCancelAction gets no content, only a spacer row.
            PassAction.ShowCancelAction -> EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassViewHolder {
        val context = parent.context
        // Bound layouts get the store's colors and run their pending bindings at once, so the row
        // is colored before it is first laid out.
        fun inflate(layout: Int) = parent.inflateBinding<LayoutBinding>(layout).also {
            it.colors = AdapterContext.getStore(parent)?.state?.colors
            it.executePendingBindings()
        }.root
        // The spot and action rows are inflated without a binding, so they get no colors.
        fun plain(layout: Int) = LayoutInflater.from(context).inflate(layout, parent, false)
        val fullWidth = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return when (viewType) {
            HEADER -> PassViewHolder.ViewBindingHolder(AppLog.logger.createPassHeader(context).apply { layoutParams = fullWidth })
            SPACE_HEADER -> PassViewHolder.PassHeaderViewHolder(inflate(R.layout.pass_header_for_space))
            BLOCK -> PassViewHolder.ComposeHolder(AppLog.logger.createPassBlock(context).apply { layoutParams = fullWidth })
            TICKET -> PassViewHolder.PassTicketViewHolder(AppLog.logger.createItem(context).apply { layoutParams = fullWidth }, listener)
            MESSAGE -> PassViewHolder.PassMessageViewHolder(inflate(R.layout.pass_message), listener, clickableTextHandler)
            IMAGE -> PassViewHolder.PassImageViewHolder(inflate(R.layout.pass_image), listener)
            SPOT -> PassViewHolder.PassSpotViewHolder(plain(R.layout.pass_spot), listener)
            ACTION -> PassViewHolder.PassActionViewHolder(plain(R.layout.pass_action), listener)
            else -> PassViewHolder.EmptyViewHolder(View(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 32f).toInt())
            })
        }
    }

    override fun onBindViewHolder(holder: PassViewHolder, position: Int) {
        // Without a bundle nothing is bound, and rows keep whatever their layouts or a previous
        // bind left in them.
        val bundle = passBundle ?: return
        val context = holder.itemView.context
        // Only the first pass of the bundle is shown; key falls back to "reserved" when there is
        // none.
        val pass = bundle.passes.firstOrNull()
        // "pass_<type>_..." strings name the texts of each pass type.
        val key = pass?.type?.lowercaseName ?: "reserved"
        // The two fixed rows have no item.
        val item = if (position >= HEADER_ROWS) items[position - HEADER_ROWS] else null
        when (holder) {
            is PassViewHolder.ViewBindingHolder -> holder.content.bind(bundle)
            is PassViewHolder.ComposeHolder -> holder.content.bind(bundle)
            is PassViewHolder.PassHeaderViewHolder -> {
                TextBinding.setText(holder.title, pass?.title)
                holder.icon.setImage(context.getNamedImage("pass_space_icon"))
                TextBinding.setText(holder.areaLabel, context.getStringByName("pass_space_area"))
                TextBinding.setText(holder.areaName, pass?.subtitle)
                // The block is the part of the number before the first "-": "A-12" gives "A",
                // which is formatted by pass_block_format. A number without "-" gives an empty
                // string, and the view is hidden.
                TextBinding.setTextOrGone(holder.block, pass?.number?.substringBefore("-", "")?.takeIf { it.isNotEmpty() }?.let {
                    context.getStringByName("pass_block_format")?.format(it)
                })
                TextBinding.setText(holder.space, pass?.number)
            }
            is PassViewHolder.PassTicketViewHolder -> if (item is PassAction.TicketItem) {
                holder.content.tag = item
                holder.content.bindDisclosure(item.ticket, holder)
            }
            is PassViewHolder.PassMessageViewHolder -> {
                val name = when (item) {
                    PassAction.ShowTicketList -> "ticket_list"
                    PassAction.ShowPassDetail -> "detail"
                    PassAction.ShowTerms -> "terms"
                    else -> "instructions"
                }
                // The string name joins the type key and the message: with no pass, the terms row
                // reads pass_reserved_terms.
                holder.simpleHtmlable.setClickableSpanText(holder.messageText, context.getStringByName("pass_${key}_$name"))
            }
            is PassViewHolder.PassImageViewHolder -> {
                holder.image.setImage(pass?.image)
                holder.zoomButton.tag = PassAction.ShowImageViewer
                holder.zoomButton.setOnClickListener(holder)
            }
            is PassViewHolder.PassSpotViewHolder -> {
                holder.spotButton.tag = PassAction.ShowSpotMap
                holder.spotButton.setOnClickListener(holder)
            }
            is PassViewHolder.PassActionViewHolder -> {
                // A usable pass is used at the gate; any other one can only be cancelled.
                holder.actionButton.text = context.getStringByName(if (pass?.type?.isCloakOrSpace == false) "pass_use_button" else "pass_cancel_button")
                holder.actionButton.tag = PassAction.PassSelected
                holder.actionButton.setOnClickListener(holder)
            }
            is PassViewHolder.EmptyViewHolder -> {}
        }
    }

    companion object {
        /**
         * Count of rows ahead of the items. BLOCK shares its value by chance, since one is a count
         * and the other a view type.
         */
        private const val HEADER_ROWS = 2
        private const val HEADER = 0
        private const val SPACE_HEADER = 1
        private const val BLOCK = 2
        private const val TICKET = 3
        private const val MESSAGE = 4
        private const val IMAGE = 5
        private const val SPOT = 6
        private const val ACTION = 7
        private const val EMPTY = 8
    }
}
