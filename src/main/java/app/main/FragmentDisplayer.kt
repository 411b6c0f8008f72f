/*
 * Anything that can display a fragment registered under a string tag.
 */
package app.main

import androidx.fragment.app.Fragment

interface FragmentDisplayer {

    fun showFragment(fragment: Fragment, tag: String)
}
