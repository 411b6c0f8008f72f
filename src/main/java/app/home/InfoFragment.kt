/*
 * Builds a settings-style list of information entries grouped by category, and opens an entry's
 * link when it is tapped. onCreateView reads the host's AppState for the binding's colors,
 * drawables and strings. It then flattens the state's information categories and items into
 * HomeListItem rows for a SettingsAdapter, with this fragment as the listener. Taps come back
 * through onSpacerClick, which finds the item again in the same state by id to get its URL.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import bindings.FragmentInfoBinding
import app.main.Labeled
import app.parcel.activityHost
import app.parcel.getPreference
import app.main.openUri
import app.parcel.parseUriOrNull
import app.ui.widgets.SkippableDividerItemDecoration
import fm.radiocrazy.R

class InfoFragment : Fragment(), Labeled, SettingsListener {

    override val sortOrder: Int? get() = null

    /**
     * Falls back to an empty label when the info_title preference is absent.
     */
    override val label: String get() = getPreference("info_title") ?: ""

    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentInfoBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_info, container, false)
        // State may be null when there is no host; every use below is null-safe, giving an
        // unstyled binding and an empty list.
        val state = activityHost?.state as AppState?
        binding.colors = state?.colors
        binding.drawables = state?.drawables
        binding.strings = state?.strings
        recyclerView = binding.root.findViewById(R.id.info_recycler_view)
        layoutManager = LinearLayoutManager(binding.root.context)
        recyclerView.setHasFixedSize(true)
        ContextCompat.getDrawable(recyclerView.context, R.drawable.divider)?.let { divider ->
            recyclerView.addItemDecoration(
                SkippableDividerItemDecoration(binding.root.context, DividerItemDecoration.VERTICAL)
                    .apply { setDrawable(divider) })
        }
        recyclerView.layoutManager = layoutManager

        context?.also {
            val items = state?.let { state ->
                mutableListOf<HomeListItem>().apply {
                    // Each category yields an empty header, a named header, then its items in
                    // their original order. Items whose category id matches no category never
                    // appear. Example: two categories with three items each give 10 rows.
                    state.information?.categories.orEmpty().forEach { category ->
                        this.add(HomeListItem.Header(""))
                        this.add(HomeListItem.Header(category.name))
                        this.addAll(
                            state.information?.items.orEmpty()
                                .filter { it.category.id == category.id }
                                .map { HomeListItem.InfoItem(it.id, it.title) })
                    }
                }.toList()
            } ?: listOf()
            recyclerView.adapter = SettingsAdapter(items, this)
        }

        return binding.root
    }

    override fun onItemClick(item: HomeListItem.Item) {
    }

    override fun onSpacerClick(item: HomeListItem.InfoItem) {
        ((activityHost?.state as AppState?)?.information?.items?.firstOrNull { it.id == item.id }?.url)?.let {
            parseUriOrNull(it)?.let { openUri(requireContext(), it) }
        }
    }

    override fun onToggleChanged(item: HomeListItem.SwitchItem, checked: Boolean) {
        item.checked = checked
    }

    override fun onTenantClick(item: HomeListItem.CustomItem) {
    }

    override fun openQuestionnaire(item: HomeListItem.QuestionnaireItem2) {
    }

}
