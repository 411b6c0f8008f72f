package app.ticket

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.resolveStageColor
import app.parcel.AppHelpers
import app.ui.inflateBinding
import bindings.LayoutBinding

/**
 * The shell the ticket list screens share: the screen's binding in the stage colours, its list with
 * [adapter], and its pull-to-refresh spinner in the primary colour calling the fragment back.
 */
internal fun <F> F.bindRefreshableList(binding: LayoutBinding, listId: Int, refreshId: Int,
                                       adapter: RecyclerView.Adapter<*>): Triple<View, RecyclerView, SwipeRefreshLayout>
        where F : Fragment, F : SwipeRefreshLayout.OnRefreshListener {
    binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
    val view = binding.root
    val recyclerView = view.findViewById<RecyclerView>(listId)
    recyclerView.layoutManager = LinearLayoutManager(view.context)
    recyclerView.adapter = adapter
    val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(refreshId)
    val color = view.context.resolveStageColor("colorPrimary") ?: 0
    swipeRefreshLayout.setColorSchemeColors(color, color, color)
    swipeRefreshLayout.setOnRefreshListener(this)
    return Triple(view, recyclerView, swipeRefreshLayout)
}

/** One row of such a list: its layout inflated and bound in the stage colours. */
internal fun Fragment.inflateRow(parent: ViewGroup, @LayoutRes layout: Int): View =
    parent.inflateBinding<LayoutBinding>(layout).also {
        it.colors = AppHelpers.getActivityHost(this)?.state?.colors
        it.executePendingBindings()
    }.root
