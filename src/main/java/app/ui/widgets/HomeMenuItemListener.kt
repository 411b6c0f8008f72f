/*
 * A callback that receives the HomeMenuItem that was selected.
 */
package app.ui.widgets

import com.solbevia.fespli.model.HomeMenuItem

interface HomeMenuItemListener {

    fun onHomeMenuItemSelected(homeMenuItem: HomeMenuItem)

}
