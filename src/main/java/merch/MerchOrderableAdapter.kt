/*
 * Shows a fixed list of MerchRow values in a RecyclerView, using one of three layouts depending on
 * the kind of row. getItemViewType turns each row subtype into an ItemViewType code.
 * onCreateViewHolder maps that code back to the enum and inflates the matching layout with the app
 * state's colors, plus strings for cells. onBindViewHolder then fills the holder from the row. A
 * cell row stores its MerchOrderable in the button's tag, so a tap goes through
 * CellViewHolder.onClick to the OrderableSelectListener given to the adapter. Space and
 * variation-section holders are marked with SkippableDividerItemDecoration.NoDividerItem.
 */
package merch

import app.action.AppState
import app.main.getAppState
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.TextBinding
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.MerchOrderable
import bindings.MerchOrderableCellBinding
import bindings.MerchOrderableSpaceBinding
import bindings.MerchOrderableVariationSectionBinding
import fm.radiocrazy.R
import com.squareup.picasso.Picasso
import app.main.getColorCompat
import app.main.resolveStageColor
import app.main.setGone
import app.main.setVisible
import app.ui.BindingInflater
import app.ui.widgets.SkippableDividerItemDecoration

/**
 * The adapter only reads items and never calls any notify method, so a changed list needs a new
 * adapter.
 */
class MerchOrderableAdapter(
    val items: List<MerchRow>,
    val listener: OrderableSelectListener
) : RecyclerView.Adapter<MerchOrderableAdapter.MerchViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val row  = items[position]
        // The when has no else branch, so it covers every MerchRow subtype; a new subtype needs
        // its own branch here and in onCreateViewHolder.
        return when(row){
            is MerchRow.Cell -> ItemViewType.CELL.typeCode
            is MerchRow.VariationSection -> ItemViewType.VARIATION_SECTION.typeCode
            is MerchRow.Placeholder -> ItemViewType.SPACE.typeCode
        }
    }

    override fun onBindViewHolder(holder: MerchViewHolder, position: Int) {
        val row = items[position]
        // Each branch needs both the holder type and the row type to match. Placeholder rows match
        // no branch and bind nothing, because the space layout has no data.
        when {
            holder is MerchViewHolder.VariationSectionViewHolder && row is MerchRow.VariationSection -> {
                val imageUrl = row.variation.thumbnail?.url
                // Holders are recycled, so the image is hidden when there is no thumbnail URL and
                // shown again in the else branch; otherwise a reused holder would keep the
                // previous row's visibility.
                if (imageUrl == null) {
                    setGone(holder.imageView)
                } else {
                    setVisible(holder.imageView)
                    Picasso.get().load(imageUrl).into(holder.imageView)
                }
                TextBinding.setText(holder.titleView, row.variation.title)
                TextBinding.setText(holder.subtitleView, row.variation.subtitle)
            }
            holder is MerchViewHolder.CellViewHolder && row is MerchRow.Cell -> {
                val context = holder.view.context
                val availability = row.orderable.availability
                TextBinding.setText(holder.availabilityView, availability?.toDisplayText(context))
                // A null availability gets null text and falls back to the textColorTertiary
                // resource color.
                holder.availabilityView.setTextColor(availability?.getTextColor(context) ?: context.getColorCompat(R.color.textColorTertiary))
                TextBinding.setText(holder.titleView, row.title)
                TextBinding.setText(holder.subtitleView, row.subtitle)
                // the availability with ordinal 3 gets the muted button colors
                if (availability?.ordinal == 3) {
                    // Each color is first looked up by name through resolveStageColor, and the
                    // resource color is used when that returns null. Both branches set the tint
                    // and the text color, so a recycled button never keeps colors from the other
                    // case.
                    holder.button.backgroundTintList = ColorStateList.valueOf(
                        resolveStageColor(
                            context,
                            "windowBackgroundTint"
                        ) ?: context.getColorCompat(R.color.windowBackgroundTint)
                    )
                    holder.button.setTextColor(
                        resolveStageColor(
                            context,
                            "textColorTertiary"
                        ) ?: context.getColorCompat(R.color.textColorTertiary)
                    )
                } else {
                    holder.button.backgroundTintList = ColorStateList.valueOf(
                        resolveStageColor(
                            context,
                            "colorPrimary"
                        ) ?: context.getColorCompat(R.color.colorPrimary)
                    )
                    holder.button.setTextColor(
                        resolveStageColor(
                            context,
                            "textColorPrimary"
                        ) ?: context.getColorCompat(R.color.textColorPrimary)
                    )
                }
                // The tag is set again on every bind, so the shared click listener reports the
                // orderable of the row currently bound, not the row this holder first showed.
                holder.button.tag = row.orderable
                holder.button.setOnClickListener(holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchViewHolder {
        // If there is no app state, state is null and the bindings get null colors and strings.
        val state = (parent.context.getAppState()?.state as AppState?)
        // first throws when no code matches, which cannot happen here because viewType only comes
        // from getItemViewType.
        return when (ItemViewType.values().first{ it.typeCode == viewType }) {
            ItemViewType.SPACE -> BindingInflater.inflate<MerchOrderableSpaceBinding>(parent, R.layout.merch_orderable_space, false).apply {
                colors = state?.colors
                // executePendingBindings applies the colors at once, so the first frame already
                // uses them.
                executePendingBindings()
            }.let { MerchViewHolder.SpaceViewHolder(it.root) }
            ItemViewType.VARIATION_SECTION -> BindingInflater.inflate<MerchOrderableVariationSectionBinding>(parent, R.layout.merch_orderable_variation_section, false).apply {
                colors = state?.colors
                executePendingBindings()
            }.let { MerchViewHolder.VariationSectionViewHolder(it.root) }
            ItemViewType.CELL -> BindingInflater.inflate<MerchOrderableCellBinding>(parent, R.layout.merch_orderable_cell, false).apply {
                colors = state?.colors
                strings = state?.strings
                executePendingBindings()
            }.let { MerchViewHolder.CellViewHolder(it.root, listener) }
        }
    }

    /**
     * Sealed, so onBindViewHolder's type checks cover all three holder kinds.
     */
    sealed class MerchViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        class SpaceViewHolder(itemView: View) : MerchViewHolder(itemView), SkippableDividerItemDecoration.NoDividerItem

        class VariationSectionViewHolder(itemView: View) : MerchViewHolder(itemView), SkippableDividerItemDecoration.NoDividerItem {
            val rootView: View = itemView
            val imageView: ImageView = itemView.findViewById(R.id.merch_orderable_variation_section_image)
            val titleView: TextView = itemView.findViewById(R.id.merch_orderable_variation_section_title)
            val subtitleView: TextView = itemView.findViewById(R.id.merch_orderable_variation_section_subtitle)
        }

        /**
         * The holder is its own click listener and is given to the button in onBindViewHolder.
         */
        class CellViewHolder(itemView: View, val listener: OrderableSelectListener) : MerchViewHolder(itemView), View.OnClickListener {
            val availabilityView: TextView = itemView.findViewById(R.id.merch_orderable_cell_availability)
            val titleView: TextView = itemView.findViewById(R.id.merch_orderable_cell_title)
            val subtitleView: TextView = itemView.findViewById(R.id.merch_orderable_cell_subtitle)
            val button: MaterialButton = itemView.findViewById(R.id.merch_orderable_cell_button)
            override fun onClick(v: View?) {
                (v?.tag as? MerchOrderable)?.let {
                    listener.onOrderableSelected(it)
                }
            }
        }
    }

    /**
     * typeCode values must stay unique, because onCreateViewHolder takes the first enum entry with
     * a matching code.
     */
    enum class ItemViewType(val typeCode: Int) {
        SPACE(0), VARIATION_SECTION(1), CELL(2);

        companion object
    }
}
