/*
 * Home header menu that builds its own row and item views but leaves placing them to the caller.
 * createRow makes a horizontal row and createMenuItemView inflates one item; the caller adds items
 * to rows and rows to container. Taps on an item are passed to the listener set on this view.
 */
package com.solbevia.fespli.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.main.getAppState
import app.main.getDrawableByName
import app.ui.widgets.HomeMenuItemListener
import bindings.HomeMenuItemBinding
import com.solbevia.fespli.model.Home
import com.solbevia.fespli.model.HomeMenuItem
import fm.radiocrazy.R

/**
 * The home header menu: rows of menu items (icon and title) in [container]. A tap on an item goes
 * to the listener.
 */
class HomeMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : FrameLayout(context, attrs, style) {
    val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var listener: HomeMenuItemListener? = null

    init {
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setHomeMenuViewListener(listener: HomeMenuItemListener?) {
        this.listener = listener
    }

    fun createRow(): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /** The icon is the drawable named "home_menu_<type>" (none when missing). */
    fun createMenuItemView(item: HomeMenuItem, home: Home): View {
        // Inflated against this view to get layout params, but not attached, since attachToRoot is
        // false.
        val binding: HomeMenuItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.home_menu_item, this, false)
        // Colours are null when no app state is found.
        binding.colors = context.getAppState()?.state?.colors
        binding.root.findViewById<TextView>(R.id.home_menu_item_title).text = item.title
        // For example, an item of type map looks up home_menu_map.
        binding.root.findViewById<ImageView>(R.id.home_menu_item_icon).setImageDrawable(context.getDrawableByName("home_menu_${item.type}"))
        // The listener is read at tap time, so a listener set after the item was created still
        // receives the tap.
        binding.root.setOnClickListener { listener?.onHomeMenuItemSelected(item) }
        return binding.root
    }
}
