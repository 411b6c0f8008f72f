package app.main

import android.view.LayoutInflater
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.solbevia.fespli.model.DeepLink

interface BackStackFragmentView : FragmentDisplayer {
    /**
     * Index of the tab shown first unless an implementation overrides it.
     */
    val defaultTab get() = 0

    /** ≡ defaultTab, the name MainActivity and some tabs use. */
    val currentTab: Int get() = defaultTab

    /** ≡ showFragment. */
    fun pushFragment(fragment: Fragment, tag: String) = showFragment(fragment, tag)

    fun showLink(link: DeepLink)

    /** Lets the tab hand itself to its host (MainActivity.configureToolbar); nothing by default. */
    fun registerWithHost() {}
    fun inflateMenu(menu: ActionBar, inflater: LayoutInflater)

    // Implementations are expected to be fragments; pops their child back stack if possible
    fun handlesBack(): Boolean {
        // Throws ClassCastException if the implementation is not a Fragment.
        val fragment = this as Fragment
        // Returning true tells the caller that back was consumed here.
        return if (fragment.childFragmentManager.backStackEntryCount > 0) {
            fragment.childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }
}
