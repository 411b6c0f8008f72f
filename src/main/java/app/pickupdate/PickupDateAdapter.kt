/*
 * Renders a flat list of pickup dates as rows, each with a title, a subtitle, availability text
 * and a select button whose label and colors reflect availability and the current selection. The
 * owner supplies the list and a PickupDateItemListener. Binding asks the listener whether a date
 * is selected, and a button tap hands the date back to the listener through the view holder. Only
 * one view type exists, so getItemViewType and the enum both use 0. The list is kept as given and
 * is never diffed, so a changed selection shows only after the affected rows are rebound.
 */
package app.pickupdate

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.TextBinding
import bindings.PickupDateCellBinding
import app.main.getColorCompat
import app.main.getStringByName
import app.main.resolveStageColor
import app.main.getAppState as contextStore
import app.ui.BindingInflater.inflate
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.PickupDate
import fm.radiocrazy.R

class PickupDateAdapter(private val pickupDates: List<PickupDate>,
                        private val listener: PickupDateItemListener)
    : RecyclerView.Adapter<PickupDateAdapter.PickupDateViewHolder>() {

    override fun getItemCount(): Int {
        return pickupDates.size
    }

    override fun onBindViewHolder(holder: PickupDateViewHolder, position: Int) {
        val pickupDate = pickupDates[position]
        when (holder) {
            is PickupDateViewHolder.PickupDateCellViewHolder -> {
                val context = holder.view.context

                // Each color comes from the current stage theme by attribute name and falls back
                // to the bundled resource color when the stage has none. All five are resolved
                // again on every bind.
                val colorTextTertiary = resolveStageColor(context, "textColorTertiary") ?: context.getColorCompat(R.color.textColorTertiary)
                val colorWindowBackground = resolveStageColor(context, "windowBackgroundTint") ?: context.getColorCompat(R.color.windowBackgroundTint)
                val colorAlert = resolveStageColor(context, "colorAlert") ?: context.getColorCompat(R.color.colorAlert)
                val colorTextPrimary = resolveStageColor(context, "textColorPrimary") ?: context.getColorCompat(R.color.textColorPrimary)
                val colorPrimary = resolveStageColor(context, "colorPrimary") ?: context.getColorCompat(R.color.colorPrimary)

                TextBinding.setText(holder.titleView, pickupDate.title)
                TextBinding.setText(holder.subtitleView, pickupDate.subtitle)
                TextBinding.setText(holder.availabilityView, pickupDate.availability?.toDisplayText(context))
                // A date with no availability falls back to the tertiary text color.
                holder.availabilityView.setTextColor(
                        pickupDate.availability?.getTextColor(context) ?: context.getColorCompat(R.color.textColorTertiary))

                // The date rides on the button's tag so that the single click listener, the holder
                // itself, can tell which date was tapped. Rebinding overwrites the tag, so a
                // recycled holder always reports the row it currently shows.
                holder.selectButton.tag = pickupDate

                holder.selectButton.setOnClickListener(holder)

                val selectButton = holder.selectButton
                val availability = pickupDate.availability

                // Branch order matters. The muted check runs before the selection check, so a date
                // in that state shows the plain select label in muted colors even if the listener
                // reports it as selected. A selected date shows unselect in the alert color, and
                // any other date shows select on a primary-colored button.
                when {
                    // The availability state at ordinal 3 gets the muted button style
                    availability?.ordinal == 3 -> {
                        selectButton.text = context.getStringByName("select")
                        selectButton.setTextColor(colorTextTertiary)
                        selectButton.iconTint = ColorStateList.valueOf(colorTextTertiary)
                        selectButton.backgroundTintList = ColorStateList.valueOf(colorWindowBackground)
                    }
                    holder.listener.isSelected(pickupDate) -> {
                        selectButton.text = context.getStringByName("unselect")
                        selectButton.setTextColor(colorAlert)
                        selectButton.iconTint = ColorStateList.valueOf(colorAlert)
                        selectButton.backgroundTintList = ColorStateList.valueOf(colorWindowBackground)
                    }
                    else -> {
                        selectButton.text = context.getStringByName("select")
                        selectButton.setTextColor(colorTextPrimary)
                        selectButton.iconTint = ColorStateList.valueOf(colorTextPrimary)
                        selectButton.backgroundTintList = ColorStateList.valueOf(colorPrimary)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewTypeInt: Int): PickupDateViewHolder {
        val store = contextStore(parent.context)
        // Maps the raw type back to the enum. first throws if no entry matches, which cannot
        // happen while getItemViewType returns 0.
        val viewType = PickupDateViewType.values().first { it.viewType == viewTypeInt }
        return when (viewType) {
            PickupDateViewType.CELL -> {
                // View
                val binding = inflate<PickupDateCellBinding>(parent, R.layout.pickup_date_cell)

                // Binding
                val state = store?.state

                // Theme colors from the app state are bound once, when the row is created, and not
                // on each bind. executePendingBindings applies them right away instead of waiting
                // for the next frame.
                binding.colors = state?.colors
                binding.executePendingBindings()

                val viewHolder = PickupDateViewHolder.PickupDateCellViewHolder(binding.root, listener)

                // Return
                viewHolder
            }
        }
    }

    /**
     * Always 0, which matches CELL.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    enum class PickupDateViewType(val viewType: Int) {
        CELL(0);
    }

    sealed class PickupDateViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        /**
         * Looks up its child views once at creation and serves as the click listener for its own
         * button.
         */
        class PickupDateCellViewHolder(itemView: View, val listener: PickupDateItemListener): PickupDateViewHolder(itemView), View.OnClickListener {
            val titleView: TextView = itemView.findViewById(R.id.pickup_date_cell_title)
            val subtitleView: TextView = itemView.findViewById(R.id.pickup_date_cell_subtitle)
            val availabilityView: TextView = itemView.findViewById(R.id.pickup_date_cell_availability)
            val selectButton: MaterialButton = itemView.findViewById(R.id.pickup_date_cell_button)

            override fun onClick(v: View?) {
                // Clicks on a view without a PickupDate tag are ignored.
                val pickupDate = v?.tag as? PickupDate ?: return
                listener.onPickupDateClicked(pickupDate)
            }

        }
    }
}
