/*
 * Supplies one PickupDateContentFragment per section name, passes the name as the "pickup_dates"
 * argument and uses it as the tab title.
 */
package app.pickupdate

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference

// Behavior 1: only the current fragment is resumed
class PickupDatePagerAdapter(fm: FragmentManager,
                             private val sections: List<String>): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Most recent fragment created for each position. The references are weak, so this map does
     * not keep destroyed pages alive.
     */
    private var fragmentRefs = HashMap<Int, WeakReference<PickupDateContentFragment>>()

    /**
     * Creates a new page each time the pager asks for one. The section at this position becomes
     * the page's argument, and getPageTitle uses the same section as its tab title.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = PickupDateContentFragment()

        // Create
        val section = sections[position]
        val args = Bundle()
        args.putString("pickup_dates", section)
        fragment.arguments = args

        // Keep a weak reference
        fragmentRefs[position] = WeakReference(fragment)

        return fragment
    }

    override fun getCount(): Int {
        return sections.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return sections[position]
    }
}
