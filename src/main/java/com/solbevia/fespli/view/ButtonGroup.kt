/*
 * Horizontal button strip that rebuilds its children from a list of items on each setItems call
 * and reports taps by position. Each button's tag holds its index, so onClick recovers the index
 * without keeping the item list. The group never changes the selection itself: a tap only notifies
 * the listener, and a new selection shows once setItems is called again.
 */
package com.solbevia.fespli.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.setImage
import app.ui.widgets.ButtonGroupItem
import app.ui.widgets.OnIndexSelectedListener
import fm.radiocrazy.R

/**
 * A row of buttons of which one can be the selected one (the map's ground overlay switcher). Each
 * item shows its icon when it has one, otherwise its title; a tap reports the item's index.
 */
class ButtonGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {

    private var listener: OnIndexSelectedListener? = null
    /**
     * In pixels and truncated, e.g. 40dp at density 2.625 is 105px.
     */
    private val itemSize = dp(40f)

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: OnIndexSelectedListener?) {
        this.listener = listener
    }

    fun setItems(items: List<ButtonGroupItem>) {
        // All previous buttons are dropped, so each call fully replaces the strip.
        removeAllViews()
        items.forEachIndexed { index, item ->
            val button: View = if (item.icon != null) {
                ImageView(context).apply {
                    setImage(item.icon, scaleType = ImageView.ScaleType.FIT_CENTER)
                    val padding = dp(6f)
                    setPadding(padding, padding, padding, padding)
                    layoutParams = LayoutParams(itemSize, itemSize)
                }
            } else {
                TextView(context).apply {
                    text = item.title ?: ""
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    // Text colour follows selection only for title buttons; icon buttons show
                    // selection through their background and isSelected.
                    setTextColor(ContextCompat.getColor(context,
                        if (item.isSelected) R.color.mapButtonGroupSelectedText else R.color.mapButtonGroupUnselectedText))
                    val padding = dp(12f)
                    setPadding(padding, 0, padding, 0)
                    minWidth = itemSize
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, itemSize)
                }
            }
            button.setBackgroundResource(
                if (item.isSelected) R.drawable.map_button_group_item_selected else R.drawable.map_button_group_item_unselected)
            // isSelected lets state-aware drawables on the button react too.
            button.isSelected = item.isSelected
            button.tag = index
            button.setOnClickListener(this)
            // A margin goes before every button except the first, giving 4dp gaps with no leading
            // margin.
            if (index > 0) (button.layoutParams as LayoutParams).marginStart = dp(4f)
            addView(button)
        }
    }

    override fun onClick(v: View) {
        // Views whose tag is not an Int are ignored.
        val index = v.tag as? Int ?: return
        listener?.onIndexSelected(index)
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
