/*
 * Builds a home-screen row around a horizontally scrolling RecyclerView: it finds the headline
 * list view, creates a horizontal LinearLayoutManager, and adds a spacing decoration to the list
 * once, when the holder is created.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.dpToPx
import app.ui.widgets.SpacingItemDecoration
import fm.radiocrazy.R

class HomeHeadlineViewHolder(
  view: View,
  val listener: HomeListener
) : BaseHomeViewHolder(view) {
  val layoutManager: RecyclerView.LayoutManager =
    LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
  var recyclerView: RecyclerView =
    view.findViewById(R.id.home_headline_recycler_view)

  init {
    val spacingItemDecoration = SpacingItemDecoration(
      itemView.context.dpToPx(8.0f)
        .toInt(),
      itemView.context.dpToPx(11.0f)
        .toInt(),
      1
    )
    // This runs in init so that each holder gets the decoration once, because every call to
    // addItemDecoration adds another copy and the spacing would stack.
    recyclerView.addItemDecoration(spacingItemDecoration)
  }
}
