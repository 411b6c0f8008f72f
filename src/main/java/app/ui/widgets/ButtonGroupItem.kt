/*
 * Immutable state for one button in a group: title, icon and selection.
 */
package app.ui.widgets

import com.solbevia.fespli.model.Image

data class ButtonGroupItem(val title: String?, val icon: Image?, val isSelected: Boolean)
