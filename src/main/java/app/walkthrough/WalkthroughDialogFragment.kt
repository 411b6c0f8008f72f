package app.walkthrough

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.FragmentWalkthroughBinding
import app.main.MainActivity
import app.util.addFragment
import app.util.getActivityHost
import com.solbevia.fespli.model.Walkthrough
import fm.radiocrazy.R
import h.p_2

class WalkthroughDialogFragment : p_2() {

    /**
     * Each call adds another fragment into walkthrough_child_container; earlier pages are not
     * removed here.
     */
    fun showChildFragment(fragment: Fragment, tag: String) {
        addFragment(this, R.id.walkthrough_child_container, fragment, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // full-screen dialog style
        S2(0, R.style.FespliTheme_FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding: FragmentWalkthroughBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_walkthrough, container, false)
        val store = getActivityHost(this)
        val state = store?.state
        // Colors are null when no activity host is found.
        binding.colors = state?.colors
        val view = binding.root
        activity ?: return view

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
        // Runs on every start so the window always fills the screen in both directions.
        T1?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
    }
}
