/*
 * Renders the reservation screen as one RecyclerView list of mixed cards. Each
 * ReservationListItem2 subtype maps to a ReservationCardType whose integer value travels from
 * getItemViewType to onCreateViewHolder, which inflates the matching layout and
 * ReservationViewHolder2. onBindViewHolder then fills that holder from the item at the same
 * position. Clicks are wired per bind: the holder itself is set as the click listener, and the
 * bound model is stored in the clicked view's tag. Holders that handle clicks receive the shared
 * ReservationActionListener when created. The markdown handler and URL click listener are used
 * only when binding task messages.
 */
package com.solbevia.fespli.reservation

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.main.getAppState
import app.action.AppState
import app.main.getNamedImage
import app.main.getStringByName
import app.main.setGone
import app.main.resolveStageColor
import app.main.setVisible
import app.reservation.PassAdapter
import app.reservation.ReservationActionListener
import app.reservation.ReservationAction
import app.reservation.ReservationListItem2
import app.reservation.ReservationViewHolder2
import app.ui.inflateBinding
import app.ui.setImage
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import fm.radiocrazy.R
import app.ui.TextBinding
import bindings.ReservationsCategoryBinding
import bindings.ReservationsInfoBinding
import bindings.ReservationsReservationBinding
import bindings.ReservationsSpaceBinding
import bindings.ReservationsTaskBinding

/**
 * The items list is read by position in every callback, so it must stay in step with what the
 * adapter was last told about its size.
 */
class ReservationAdapter(
        private val items: List<ReservationListItem2>,
        private val listener: ReservationActionListener,
        private val markdown: LinkHandler?,
        private val urlClickListener: UrlLinkMovementMethod.UrlClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each value is the integer handed to RecyclerView as the view type. Values must stay distinct
     * because onCreateViewHolder takes the first entry whose value matches.
     */
    enum class ReservationCardType(val value: Int) {
        CATEGORY(0),
        RESERVATION(1),
        PASS(2),
        SPACE_PASS(3),
        TASK(4),
        INFO(5),
        SPACE(6)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The when has no else branch, so it must cover every subtype. A new subtype needs a branch
     * here, an enum entry and a case in onCreateViewHolder. For example, an Empty item yields
     * SPACE, whose value is 6.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ReservationListItem2.Category -> ReservationCardType.CATEGORY
            is ReservationListItem2.ReservationCard -> ReservationCardType.RESERVATION
            is ReservationListItem2.PassCarousel -> ReservationCardType.PASS
            is ReservationListItem2.SpacePass -> ReservationCardType.SPACE_PASS
            is ReservationListItem2.Task -> ReservationCardType.TASK
            is ReservationListItem2.Info -> ReservationCardType.INFO
            is ReservationListItem2.Empty -> ReservationCardType.SPACE
        }.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because every holder comes from onCreateViewHolder below; any other
        // holder type would throw ClassCastException here.
        val viewHolder = holder as ReservationViewHolder2
        val item = items[position]

        // Each branch also checks the item's subtype, so a holder paired with a mismatched item is
        // left unbound.
        when (viewHolder) {
            is ReservationViewHolder2.CategoryViewHolder -> {
                if (item is ReservationListItem2.Category) {
                    // Only the first row in the list hides its divider. Both branches are needed
                    // because holders are recycled and could still carry the previous row's
                    // visibility.
                    if (position == 0) {
                        viewHolder.divider.setGone()
                    } else {
                        viewHolder.divider.setVisible()
                    }
                    viewHolder.title.text = item.category.title
                    TextBinding.setText(viewHolder.subtitle, item.category.subtitle)
                }
            }
            is ReservationViewHolder2.ReservationCardViewHolder -> {
                if (item is ReservationListItem2.ReservationCard) {
                    viewHolder.root.context.let { ctx ->
                        val reservation = item.reservation
                        TextBinding.setText(viewHolder.title, reservation.getLocalizedName(ctx))
                        // The subtitle text is only set when disclosure is available; otherwise
                        // null is passed. The same condition is checked again below to show or
                        // hide the subtitle view.
                        TextBinding.setText(viewHolder.subtitle, if (reservation.isDisclosureAvailable()) {
                            ctx.getStringByName("reservation_disclosure_available")
                        } else {
                            null
                        })

                        // Both branches set the colours, image alpha, click listener and subtitle
                        // visibility, so a recycled holder keeps none of its previous card's
                        // styling. Only the available state is clickable.
                        if (reservation.isDisclosureAvailable()) {
                            // Each colour falls back to Color.TRANSPARENT when resolveStageColor
                            // returns null.
                            viewHolder.cardBackground.setBackgroundColor(resolveStageColor(ctx, "colorPrimary") ?: Color.TRANSPARENT)
                            viewHolder.title.setTextColor(resolveStageColor(ctx, "textColorPrimary") ?: Color.TRANSPARENT)
                            viewHolder.subtitle.setTextColor(resolveStageColor(ctx, "textColorPrimary") ?: Color.TRANSPARENT)
                            ImageViewCompat.setImageTintList(viewHolder.image, ColorStateList.valueOf(
                                    resolveStageColor(ctx, "textColorPrimary") ?: Color.TRANSPARENT
                            ))
                            viewHolder.image.alpha = 1.0f
                            viewHolder.background.setOnClickListener(viewHolder)

                            viewHolder.subtitle.setVisible()
                        } else {
                            viewHolder.cardBackground.setBackgroundColor(viewHolder.root.context.resolveStageColor("secondaryGroupedBackground") ?: Color.TRANSPARENT)
                            viewHolder.title.setTextColor(resolveStageColor(ctx, "textColorQuarternary") ?: Color.TRANSPARENT)
                            viewHolder.subtitle.setTextColor(resolveStageColor(ctx, "textColorQuarternary") ?: Color.TRANSPARENT)
                            // One resolved colour drives both the tint and the image alpha.
                            val color = resolveStageColor(ctx, "textColorQuarternary") ?: Color.TRANSPARENT
                            ImageViewCompat.setImageTintList(viewHolder.image, ColorStateList.valueOf(color))
                            // The image alpha mirrors the colour's alpha channel, for example 128
                            // / 255 ≈ 0.50. If the colour cannot be resolved, the TRANSPARENT
                            // fallback has alpha 0, which makes the image fully invisible.
                            viewHolder.image.alpha = Color.alpha(color).toFloat() / 255

                            viewHolder.background.setOnClickListener(null)

                            viewHolder.subtitle.setGone()
                        }

                        // The tag is set in both states, so the holder's click handling can read
                        // the reservation from the view.
                        viewHolder.background.tag = reservation
                    }
                }
            }
            is ReservationViewHolder2.PassCarouselViewHolder -> {
                if (item is ReservationListItem2.PassCarousel) {
                    // A new PassAdapter is created on every bind, so the nested carousel always
                    // shows the current item's passes. The layout manager is reused from the
                    // holder.
                    viewHolder.recyclerView.setHasFixedSize(true)
                    viewHolder.recyclerView.layoutManager = viewHolder.layoutManager

                    viewHolder.recyclerView.adapter = PassAdapter(item, viewHolder.listener)
                }
            }
            is ReservationViewHolder2.SpacePassViewHolder -> {
                if (item is ReservationListItem2.SpacePass) {
                    viewHolder.root.context.let { ctx ->
                        val pass = item.pass.passes.firstOrNull()

                        pass?.let { p ->
                            viewHolder.background.tag = item.pass
                            viewHolder.background.setOnClickListener(viewHolder)

                            TextBinding.setText(viewHolder.title, ctx.getStringByName("pass_space_title"))
                            TextBinding.setText(viewHolder.subtitle, ctx.getStringByName("pass_space_subtitle"))
                            TextBinding.setText(viewHolder.areaName, p.name)
                            TextBinding.setText(viewHolder.areaLabel, ctx.getStringByName("pass_space_area"))

                            // The image name is built from the area icon value, for example a
                            // value x becomes "area_icon_x". The icon is hidden when areaIcon is
                            // null or getNamedImage yields null.
                            val icon = p.areaIcon?.let { ctx.getNamedImage("area_icon_$it") }
                            icon?.let {
                                viewHolder.icon.setVisible()
                                viewHolder.icon.setImage(it)
                            } ?: let {
                                viewHolder.icon.setGone()
                            }

                            // The label string and p.block are joined with no separator added, so
                            // any spacing has to come from the string resource.
                            TextBinding.setText(viewHolder.block, "${ctx.getStringByName("pass_space_block")}${p.block}")
                            TextBinding.setText(viewHolder.space, p.space)

                            TextBinding.setText(viewHolder.buttonTitle, ctx.getStringByName("reservation_display_pass"))
                        }
                    }
                }
            }
            is ReservationViewHolder2.TaskViewHolder -> {
                if (item is ReservationListItem2.Task) {
                    // The title, message and button below each switch on the same three action
                    // kinds. A new ReservationAction subtype needs a branch in all three.
                    TextBinding.setText(viewHolder.title, when (val action = item.task) {
                        is ReservationAction.MakeReservation -> {
                            action.reservation.name
                        }
                        is ReservationAction.Retry -> {
                            viewHolder.root.context.getStringByName("reservation_wait_title")
                        }
                        is ReservationAction.Dismiss -> {
                            viewHolder.root.context.getStringByName("reservation_ticket_registration_title")
                        }
                    })
                    // The message is shown only when there is raw text, a markdown handler, and a
                    // non-null linkify result. Any null along that chain hides the view instead.
                    when (val action = item.task) {
                        is ReservationAction.MakeReservation -> {
                            action.reservation.message
                        }
                        is ReservationAction.Retry -> {
                            viewHolder.root.context.getStringByName("reservation_wait_message")
                        }
                        is ReservationAction.Dismiss -> {
                            viewHolder.root.context.getStringByName("reservation_ticket_registration_message")
                        }
                    }?.let { str ->
                        markdown?.linkify(str)
                    }?.let { spanned ->
                        viewHolder.message.text = spanned
                        viewHolder.message.setVisible()
                    } ?: viewHolder.message.setGone()
                    // The movement method is applied on every bind so that links in the spanned
                    // text respond to taps and are reported to urlClickListener.
                    viewHolder.message.movementMethod = UrlLinkMovementMethod(urlClickListener)
                    // Retry gets a null button label, while the other two actions get text.
                    TextBinding.setText(viewHolder.button, when (val action = item.task) {
                        is ReservationAction.MakeReservation -> {
                            action.reservation.getLocalizedName(viewHolder.root.context)
                        }
                        is ReservationAction.Retry -> null
                        is ReservationAction.Dismiss -> {
                            viewHolder.root.context.getStringByName("reservation_ticket_registration_button")
                        }
                    })
                    viewHolder.button.setOnClickListener(viewHolder)
                    // The tag carries the task itself, so a click can tell which action to
                    // perform.
                    viewHolder.button.tag = item.task
                }
            }
            is ReservationViewHolder2.InfoViewHolder -> {
                if (item is ReservationListItem2.Info) {
                    // Inside with(item), needDivider refers to the Info item's own flag. item.item
                    // is the wrapped entry that supplies the title.
                    with(item) {
                        if (needDivider) {
                            viewHolder.divider.setVisible()
                        } else {
                            viewHolder.divider.setGone()
                        }
                        viewHolder.title.text = item.item.title
                        // The tag is the Info list item itself, not the wrapped item.item.
                        viewHolder.background.tag = item
                        viewHolder.background.setOnClickListener(viewHolder)
                    }
                }
            }
            is ReservationViewHolder2.EmptyViewHolder -> {
                // intentional noop
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getAppState may return null; in that case every binding below receives null colors.
        val adapterContext = parent.context.getAppState()

        // first() throws NoSuchElementException for an unknown viewType. Only values produced by
        // getItemViewType reach this call.
        return ReservationCardType.values().first { it.value == viewType }.let {
            when(it) {
                ReservationCardType.CATEGORY -> {
                    parent.inflateBinding<ReservationsCategoryBinding>(R.layout.reservations_category).let {
                        it.colors = adapterContext?.state?.colors
                        // executePendingBindings applies the colors at once, so the view is styled
                        // before it is first bound and laid out.
                        it.executePendingBindings()
                        ReservationViewHolder2.CategoryViewHolder(it.root)
                    }
                }
                ReservationCardType.RESERVATION -> {
                    parent.inflateBinding<ReservationsReservationBinding>(R.layout.reservations_reservation).let {
                        it.colors = adapterContext?.state?.colors
                        it.executePendingBindings()
                        // Holders that react to taps get the shared listener. The category holder
                        // is created without it.
                        ReservationViewHolder2.ReservationCardViewHolder(it.root, listener)
                    }
                }
                ReservationCardType.PASS -> {
                    // The pass layouts are inflated without data binding, so they receive no
                    // colors. attachToRoot is false because RecyclerView attaches the view itself.
                    LayoutInflater.from(parent.context).inflate(R.layout.reservations_pass_carousel, parent, false)
                            .let { ReservationViewHolder2.PassCarouselViewHolder(it, listener) }
                }
                ReservationCardType.SPACE_PASS -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.reservations_space_pass, parent, false)
                            .let { ReservationViewHolder2.SpacePassViewHolder(it, listener) }
                }
                ReservationCardType.TASK -> {
                    parent.inflateBinding<ReservationsTaskBinding>(R.layout.reservations_task).let {
                        it.colors = adapterContext?.state?.colors
                        it.executePendingBindings()
                        ReservationViewHolder2.TaskViewHolder(it.root, listener)
                    }
                }
                ReservationCardType.INFO -> {
                    parent.inflateBinding<ReservationsInfoBinding>(R.layout.reservations_info).let {
                        it.colors = adapterContext?.state?.colors
                        it.executePendingBindings()
                        ReservationViewHolder2.InfoViewHolder(it.root, listener)
                    }
                }
                ReservationCardType.SPACE -> {
                    parent.inflateBinding<ReservationsSpaceBinding>(R.layout.reservations_space).let {
                        it.colors = adapterContext?.state?.colors
                        it.executePendingBindings()
                        // The empty holder gets no listener, and its bind branch does nothing.
                        ReservationViewHolder2.EmptyViewHolder(it.root)
                    }
                }
            }
        }
    }
}
