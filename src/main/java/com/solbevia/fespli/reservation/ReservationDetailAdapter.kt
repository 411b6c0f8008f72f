/*
 * Feeds a RecyclerView of reservation details with two row kinds, a section header and an
 * orderable entry, on the same getItemViewType, onCreateViewHolder and onBindViewHolder path as
 * ReservationDatesAdapter. Both listeners may be null: a null section header handler skips the
 * description text, and the orderable listener goes to each holder unchanged. Most of the binding
 * styles the order button from the entry's StatusColor. That status sets the button's enabled
 * state, label, text colour, background, icon and icon tint.
 */
package com.solbevia.fespli.reservation

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.ReservationDetailOrderableBinding
import bindings.ReservationDetailSectionHeaderBinding
import fm.radiocrazy.R
import androidx.core.graphics.ColorUtils
import app.festival.StatusColor
import app.reservation.OrderableClickListener
import app.reservation.ReservationDetailViewHolder
import app.reservation.ReservationItem
import app.main.getAppState
import app.ui.TextBinding
import app.ui.inflateBinding
import app.main.getDrawable
import app.main.getStringByName
import app.main.resolveStageColor
import app.ui.widgets.ClickableTextHandler
import java.util.Locale

class ReservationDetailAdapter(
  val items: List<ReservationItem>,
  val orderableListener: OrderableClickListener?,
  val sectionHeaderListener: ClickableTextHandler?
) : RecyclerView.Adapter<ReservationDetailViewHolder>() {

  /**
   * Codes are found by first match, so a code missing from this list throws NoSuchElementException
   * in fromViewType.
   */
  enum class DetailViewType(val viewType: Int) {
    SECTION_HEADER(0),
    ORDERABLE(1);

    companion object {
      fun fromViewType(viewType: Int): DetailViewType =
        values().first { it.viewType == viewType }
    }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    val item = items[position]
    return when (item) {
      is ReservationItem.SectionHeader -> DetailViewType.SECTION_HEADER.viewType
      is ReservationItem.Orderable -> DetailViewType.ORDERABLE.viewType
    }
  }

  override fun onBindViewHolder(holder: ReservationDetailViewHolder, position: Int) {
    val item = items[position]
    when (holder) {
      is ReservationDetailViewHolder.SectionHeaderViewHolder -> {
        if (item is ReservationItem.SectionHeader) {
          // With no handler, the description view keeps whatever text an earlier bind gave it.
          sectionHeaderListener?.setClickableSpanText(
            holder.description,
            item.description
          )
        }
      }

      is ReservationDetailViewHolder.OrderableViewHolder -> {
        if (item is ReservationItem.Orderable) {
          // When availability is null the availability text is hidden.
          if (item.orderable.availability == null) {
            holder.availabilityText.visibility = View.GONE
          }
          // When availability is present, setTextOrGone shows or hides the view from the display
          // text, and the text colour changes only when getTextColor returns a colour.
          item.orderable.availability?.let { availability ->
            TextBinding.setTextOrGone(
              holder.availabilityText,
              availability.toDisplayText(holder.view.context)
            )
            availability.getTextColor(holder.view.context)?.let {
              holder.availabilityText.setTextColor(it)
            }
          }
          TextBinding.setTextOrGone(holder.titleText, item.orderable.title)
          TextBinding.setTextOrGone(holder.subtitleText, item.orderable.subtitle)
          // The button holds the orderable in its tag and has the holder as its listener, and both
          // are reset on each bind because rows are recycled.
          holder.orderButton.tag = item.orderable
          holder.orderButton.setOnClickListener(holder)
          // Only the QuaternaryText status disables the button; every other status, including
          // WarningColor, leaves it clickable.
          holder.orderButton.isEnabled = item.status != StatusColor.QuaternaryText
          holder.orderButton.text = item.status
            .run {
              // The string key embeds the lower-cased method name, giving
              // "reservation_detail_orderable_<method>_ready", "_not_ready", "_completed" or
              // "_unselectable". Lower-casing uses the root locale, so the key is the same on every
              // device.
              val distribution =
                item.distributionMethod.name.lowercase(Locale.ROOT)
              // SelectedColor is matched with is because it is a type carrying a priority; the
              // other statuses are single values compared by equality.
              when (this) {
                StatusColor.PrimaryText, StatusColor.QuaternaryText -> {
                  // PrimaryText and QuaternaryText share this branch and differ only in the
                  // suffix: QuaternaryText takes the _not_ready key and PrimaryText the _ready
                  // key.
                  holder.view.context.getStringByName("reservation_detail_orderable_${distribution}_${if (item.status == StatusColor.QuaternaryText) {
                    "not_ready"
                  } else "ready"}")
                }
                // Completed entries use the _completed key. A selected entry takes its label from
                // its priority's getBatchLabel, not from a string key.
                StatusColor.SuccessColor -> holder.view.context.getStringByName("reservation_detail_orderable_${distribution}_completed")
                is StatusColor.SelectedColor -> this.priority.getBatchLabel(holder.view.context)
                StatusColor.WarningColor -> holder.view.context.getStringByName("reservation_detail_orderable_${distribution}_unselectable")
              }
            }
          // Text colour and icon tint both come from the status's resolveColor, so the label and
          // the check icon match.
          holder.orderButton.setTextColor(
            item.status.resolveColor(
              holder.view.context
            )
          )
          // Finished and unselectable states use a translucent (alpha 38) tint of their colour
          holder.orderButton.setBackgroundColor(item.status.run {
            // Alpha 38 of 255 is about 15% opacity, and SelectedColor uses the same success tint
            // as SuccessColor. PrimaryText and QuaternaryText use opaque theme colours, and an
            // unresolved colour gives 0, which stays transparent after setAlphaComponent.
            when (this) {
              StatusColor.PrimaryText -> (holder.view.context.resolveStageColor(
                "colorPrimary"
              ) ?: 0)
              StatusColor.QuaternaryText -> (holder.view.context.resolveStageColor(
                "tertiaryGroupedBackground"
              ) ?: 0)
              StatusColor.SuccessColor -> (ColorUtils.setAlphaComponent(
                holder.view.context.resolveStageColor("colorSuccess")
                  ?: 0, 38
              ))
              StatusColor.WarningColor -> (ColorUtils.setAlphaComponent(
                holder.view.context.resolveStageColor("colorWarning")
                  ?: 0, 38
              ))
              is StatusColor.SelectedColor -> (ColorUtils.setAlphaComponent(
                holder.view.context.resolveStageColor("colorSuccess")
                  ?: 0, 38
              ))
            }
          })
          holder.orderButton.setIcon(item.status.run {
            // Only selected and completed states get the check icon; the null in every other case
            // clears an icon left from a recycled row.
            if (this is StatusColor.SelectedColor || this == StatusColor.SuccessColor) {
              getDrawable(holder.view.context, R.drawable.check_icon)
            } else null
          })
          holder.orderButton.setIconTint(
            ColorStateList.valueOf(
              item.status.resolveColor(
                holder.view.context
              )
            )
          )
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationDetailViewHolder {
    // App state may be null, and then null colours go to both bindings.
    val context = parent.context.getAppState()
    return DetailViewType.fromViewType(viewType).run {
      when (this) {
        DetailViewType.SECTION_HEADER -> {
          val viewBinding =
            parent.inflateBinding<ReservationDetailSectionHeaderBinding>(R.layout.reservation_detail_section_header)

          // Colours are applied at once so the holder is styled before its first bind.
          viewBinding.setColors(context?.state?.colors)
          viewBinding.executePendingBindings()

          ReservationDetailViewHolder.SectionHeaderViewHolder(
            viewBinding.root
          )
        }
        DetailViewType.ORDERABLE -> {
          val viewBinding =
            parent.inflateBinding<ReservationDetailOrderableBinding>(R.layout.reservation_detail_orderable)

          viewBinding.setColors(context?.state?.colors)
          viewBinding.executePendingBindings()

          ReservationDetailViewHolder.OrderableViewHolder(
            viewBinding.root,
            orderableListener
          )
        }
      }
    }
  }
}
