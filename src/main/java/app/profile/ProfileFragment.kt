/*
 * Turns the user detail screen into "my profile". The profile is built from the signed-in user in
 * the activity host's state, not from arguments, and onCreate fixes the mode to MY_PROFILE. Child
 * screens are added into user_detail_frame. Each change in that child back stack asks the host to
 * update its toolbar. When inflateMenu runs, it takes the toolbar title from the child currently
 * in the frame.
 */
package app.profile

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.main.BackStackFragmentView
import app.main.Labeled
import app.main.MainActivity
import app.main.ToolbarUpdater
import app.main.getStringByName
import app.parcel.AppHelpers
import app.userdetail.ProfileMode
import app.userdetail.UserDetailFragment
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.UserProfile
import fm.radiocrazy.R
import androidx.appcompat.app.ActionBar as ToolbarHost
import app.ui.TextBinding

class ProfileFragment : UserDetailFragment(),
    BackStackFragmentView,
    FragmentManager.OnBackStackChangedListener {

    /**
     * Copies the current user into a UserProfile. It becomes null when there is no host or no
     * signed-in user.
     */
    override fun readArguments() {
        val activity = AppHelpers.getActivityHost(this)
        val state = activity?.state
        userProfile = state?.user?.let {
            UserProfile(
                it.id,
                it.displayName,
                it.statusText,
                it.image,
                it.identities
            )
        }
    }

    /**
     * The toolbar is configured only when the context is a MainActivity.
     */
    fun notifyHostReady() {
        val context = this.context
        if (context is MainActivity) {
            context.configureToolbar(this)
        }
    }

    override fun showFragment(
        fragment: Fragment,
        tag: String
    ) {
        AppHelpers.addFragment(
            this,
            R.id.user_detail_frame,
            fragment,
            tag
        )
    }

    override fun showLink(link: DeepLink) {

    }

    /**
     * The host's toolbar is refreshed only if the context implements ToolbarUpdater.
     */
    override fun onBackStackChanged() {
        (context as? ToolbarUpdater)?.updateToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered in onCreate, so back stack changes are seen from the
        // fragment's first child onward.
        childFragmentManager.addOnBackStackChangedListener(this)
        profileMode = ProfileMode.MY_PROFILE
    }

    override fun inflateMenu(
        menu: ToolbarHost,
        inflater: LayoutInflater
    ) {
        val context = inflater.context
        // The default title is used only while the frame is empty. A child that is not Labeled
        // gives a null title. An AgreementFragment opened without a "title" argument gives an
        // empty one.
        var title: String? = context.getStringByName("my_profile_title")
        if (isAdded) {
            val fragment = childFragmentManager.findFragmentById(R.id.user_detail_frame)
            if (fragment != null) {
                title = if (fragment is Labeled) fragment.label else null
            }
        }
        TextBinding.bindTitle(menu, title)
        menu.setDisplayHomeAsUpEnabled(false)
        activity?.invalidateOptionsMenu()
    }
}
