/*
 * Shows a header and the choices from the fragment arguments in a RecyclerView. onCreateView
 * builds one fixed row list and hands it, together with a tap callback, to ChoiceAdapter. The
 * adapter picks a layout for each kind of row and colours each choice by its SelectionState. A tap
 * sends the choice id, wrapped with the "category" argument, to the parent fragment.
 */
package choices

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.getAppState
import app.main.resolveStageColor
import app.orderable.OrderableList
import app.orderable.OrderableSelectionListener
import app.orderable.SelectionEvent
import app.parcel.AppHelpers
import app.ui.BindingInflater
import app.ui.TextBinding
import bindings.FragmentChoiceBinding
import bindings.LayoutBinding
import com.google.android.material.color.MaterialColors
import fm.radiocrazy.R

/**
 * Lists the choices for one item (arguments "category", "title", "view_items"). A tap reports the
 * choice to the parent fragment, which must be an OrderableSelectionListener.
 */
class ChoicesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentChoiceBinding.inflate(inflater, container, false)
        // Null when there is no activity host or state, which leaves the binding without colours.
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val category = arguments?.getParcelable<Parcelable>("category")
        // The header is always row 0, so the choices start at position 1; without "view_items" the
        // list holds only the header.
        val rows = listOf<ChoiceItem>(ChoiceItem.Header(arguments?.getString("title"))) +
            arguments?.getParcelableArrayList<ChoiceItem.Choice>("view_items").orEmpty()
        binding.root.findViewById<RecyclerView>(R.id.choice_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            // The as? cast drops the tap silently when there is no parent or the parent does not
            // implement OrderableSelectionListener.
            adapter = ChoiceAdapter(rows) { choice ->
                (parentFragment as? OrderableSelectionListener)
                    ?.onOrderableSelected(SelectionEvent(category), OrderableList.OrderableRef(choice.id))
            }
        }
        return binding.root
    }

    private class ChoiceAdapter(val rows: List<ChoiceItem>, val onChoice: (ChoiceItem.Choice) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = rows.size

        /**
         * The layout resource id serves as the view type, so onCreateViewHolder can inflate
         * straight from it.
         */
        override fun getItemViewType(position: Int) =
            if (rows[position] is ChoiceItem.Header) R.layout.choice_header else R.layout.choice_item

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = BindingInflater.inflate<LayoutBinding>(parent, viewType)
            binding.colors = parent.context.getAppState()?.state?.colors
            // An anonymous holder is enough because onBindViewHolder finds its views by id on each
            // bind.
            return object : RecyclerView.ViewHolder(binding.root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (val row = rows[position]) {
                is ChoiceItem.Header -> TextBinding.setText(view.findViewById<TextView>(R.id.choice_header_title), row.title)
                is ChoiceItem.Choice -> {
                    TextBinding.setText(view.findViewById<TextView>(R.id.choice_item_title), row.title)
                    // The chosen one is marked in the primary colour, one chosen elsewhere in the
                    // tertiary text colour.
                    val color = when (row.state) {
                        SelectionState.SELECTED -> view.context.resolveStageColor("colorPrimary")
                        SelectionState.HIGHLIGHTED -> view.context.resolveStageColor("textColorTertiary")
                        SelectionState.UNSELECTED -> MaterialColors.getColor(view, android.R.attr.textColorPrimary)
                    }
                    // A null resolved colour leaves the title's current text colour unchanged.
                    color?.let { view.findViewById<TextView>(R.id.choice_item_title).setTextColor(it) }
                    // The listener is replaced on every bind, so a recycled view reports the row
                    // it now shows.
                    view.findViewById<View>(R.id.choice_item_background).setOnClickListener { onChoice(row) }
                }
            }
        }
    }
}
