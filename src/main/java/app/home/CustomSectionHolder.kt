/*
 * Home-list row holder that exposes only the FrameLayout found under R.id.home_custom.
 */
package app.home

import android.view.View
import android.widget.FrameLayout
import fm.radiocrazy.R

class CustomSectionHolder(view: View) : BaseHomeViewHolder(view) {
    val layout: FrameLayout = view.findViewById(R.id.home_custom)
}
