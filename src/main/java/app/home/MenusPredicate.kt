/*
 * A singleton function object that is true only for HomeItem.Menus entries.
 */
package app.home

import com.solbevia.fespli.model.HomeItem

object MenusPredicate : (HomeItem) -> Boolean {
    override fun invoke(homeItem: HomeItem): Boolean {
        return homeItem is HomeItem.Menus
    }
}
