/*
 * Hosts the walkthrough as a full-screen dialog whose child container holds the page fragments. On
 * first creation, it reads the walkthrough from its arguments and adds the first page at index 0;
 * each page then adds the next one through showChildFragment. When the dialog is dismissed, it
 * clears the MainActivity's current dialog.
 */
package app.walkthrough

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import bindings.FragmentWalkthroughBinding
import app.main.MainActivity
import app.parcel.AppHelpers
import com.solbevia.fespli.model.Walkthrough
import fm.radiocrazy.R

class WalkthroughDialogFragment : AppCompatDialogFragment() {

    fun showChildFragment(fragment: Fragment, tag: String) {
        // Pages go into walkthrough_child_container under the given tag.
        AppHelpers.addFragment(this, R.id.walkthrough_child_container, fragment, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // full-screen dialog style
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FespliTheme_FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding: FragmentWalkthroughBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_walkthrough, container, false)
        val store = AppHelpers.getActivityHost(this)
        val state = store?.state
        // Colors come from the host store's state and are null when there is no host.
        binding.colors = state?.colors
        val view = binding.root
        activity ?: return view
        // On restore, the fragment manager brings back the child pages, so the first page is not
        // added again.
        if (savedInstanceState != null) return view

        (arguments?.getParcelable<Walkthrough>("WALKTHROUGH"))?.let {
            val fragment = WalkthroughContentFragment().apply {
                arguments = Bundle().apply {
                    putInt("INDEX", 0)
                    putParcelable("WALKTHROUGH", it)
                }
            }
            showChildFragment(fragment, "fragment_" + 0)
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? MainActivity)?.clearCurrentDialog()
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to full size in onStart, once the dialog exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
    }
}
