package app.main

import android.view.LayoutInflater
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment

interface InfoFragment {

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

    fun inflateMenu(menu: ActionBar, inflater: LayoutInflater)

}

/** The name the overlay screens and MainActivity use for this interface. */
typealias BackStackHost = InfoFragment
