/*
 * Builds the home header: a toolbar with an inflated menu and a navigation icon, plus an image
 * container and a background image, all looked up once in init. Toolbar menu taps arrive in
 * onMenuItemClick and HomeMenuItem selections arrive in onHomeMenuItemSelected. Both are forwarded
 * to the HomeListener, as navigation taps are, so the holder keeps no click state of its own.
 */
package app.home

import app.ui.TextBinding
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.solbevia.fespli.model.HomeMenuItem
import fm.radiocrazy.R
import app.main.getDrawable
import com.google.android.material.badge.BadgeDrawable
import app.ui.widgets.HomeMenuItemListener
import app.ui.widgets.SkippableDividerItemDecoration

class HomeHeaderHolder(
    val view: View,
    @JvmField val listener: HomeListener
) :
    BaseHomeViewHolder(view), Toolbar.OnMenuItemClickListener, HomeMenuItemListener, SkippableDividerItemDecoration.NoDividerItem {

    companion object

    var menuHandler: BadgeDrawable? = null
    val toolbar: Toolbar
    val imageContainer: FrameLayout
    val backgroundImage: ImageView
    val navigationIcon: Drawable?

    init {
        toolbar = view.findViewById<Toolbar>(R.id.home_header_toolbar)
        imageContainer = view.findViewById<FrameLayout>(R.id.home_header_image_container)
        backgroundImage = view.findViewById<ImageView>(R.id.home_header_bg_image)

        navigationIcon = getDrawable(view.context, R.drawable.notifications_on_home_header)

        toolbar.inflateMenu(R.menu.option_home_on_header)
        toolbar.setNavigationIcon(navigationIcon)
        // A navigation click opens the notifications (onMoreHeadlines).
        toolbar.setNavigationOnClickListener { listener.onMoreHeadlines() }

        toolbar.setOnMenuItemClickListener(this)

        // getDrawable can return null, so tinting runs only when an icon was loaded. The tint is
        // looked up under the navigationBarTintOnHome setting key.
        navigationIcon?.let{ TextBinding.tintFromSettings(navigationIcon, view.context, "navigationBarTintOnHome") }
    }

    override fun onHomeMenuItemSelected(menuItem: HomeMenuItem) {
        listener.onHomeMenuItemClick(menuItem)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The listener's Boolean goes back to the Toolbar as whether the click was handled.
        return listener.onMenuItemClick(item)
    }
}
