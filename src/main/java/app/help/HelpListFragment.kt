/*
 * Flattens state.help into one list of rows: a category title followed by that category's entries,
 * in category order. The list is shown with two row layouts. Tapping an entry wraps it in a new
 * HelpDetailFragment and hands that to the parent fragment, but only when the parent is a
 * FragmentDisplayer.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.FragmentDisplayer
import app.main.Labeled
import app.parcel.activityHost
import app.parcel.getPreference
import bindings.FragmentHelpListBinding
import com.solbevia.fespli.model.Help
import fm.radiocrazy.R

/**
 * The help entries under their category titles. A tap opens the entry in the parent screen.
 */
class HelpListFragment : Fragment(), Labeled {
    /** Category titles (String) and entries (Help), in list order. */
    private val rows = arrayListOf<Any>()

    override val label: String get() = getPreference("help_title") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentHelpListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_help_list, container, false)
        binding.colors = activityHost?.state?.colors
        // Without app state the list stays empty.
        activityHost?.state?.help?.let { help ->
            help.categories.forEach { category ->
                val entries = help.items.filter { it.category.id == category.id }
                // Categories without entries get no header. For example, categories A (2 entries),
                // B (none) and C (1) give the rows "A", a1, a2, "C", c1.
                if (entries.isNotEmpty()) {
                    // The header text falls back to the category name when it has no title.
                    rows.add(category.title ?: category.name)
                    rows.addAll(entries)
                }
            }
        }
        binding.root.findViewById<RecyclerView>(R.id.help_list_recycler_view).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = HelpAdapter()
        }
        return binding.root
    }

    fun openHelp(help: Help) {
        (parentFragment as? FragmentDisplayer)?.showFragment(HelpDetailFragment().also { it.setHelp(help) }, "help_detail")
    }

    inner class HelpAdapter : RecyclerView.Adapter<HelpAdapter.RowViewHolder>() {
        override fun getItemCount(): Int = rows.size

        /**
         * Type 1 marks an entry and 0 a header string; onCreateViewHolder picks the layout from
         * the same numbers.
         */
        override fun getItemViewType(position: Int): Int = if (rows[position] is Help) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
            RowViewHolder(LayoutInflater.from(parent.context).inflate(if (viewType == 1) R.layout.help_list_item else R.layout.help_list_header, parent, false))

        override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
            when (val row = rows[position]) {
                is Help -> {
                    // Uses the entry's name when it has no title.
                    holder.titleView.text = row.title ?: row.name
                    // Header rows get no click listener.
                    holder.itemView.setOnClickListener { openHelp(row) }
                }
                else -> holder.titleView.text = row.toString()
            }
        }

        inner class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Both row layouts must contain help_list_row_title, since one holder class serves
             * both.
             */
            val titleView: TextView = view.findViewById(R.id.help_list_row_title)
        }
    }
}
