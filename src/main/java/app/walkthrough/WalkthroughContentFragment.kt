/*
 * Shows one page of a walkthrough: a title, an optional message with clickable links, a background
 * and a page image, all looked up by the page's name. Each instance reads its page index and the
 * walkthrough from its arguments in onCreateView, falling back to a built-in four-page list. The
 * next button asks the parent dialog to add a new instance for the following index, or on the last
 * page dispatches completion and dismisses the dialog. While the view exists, a store subscription
 * redraws the page on back events, and link taps dispatch an OpenUrl action.
 */
package app.walkthrough

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.main.dpToPx
import app.main.getNamedImage
import app.main.getStringByName
import app.main.setVisible
import app.ui.TextBinding
import app.ui.setImage
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import app.parcel.AppHelpers
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Walkthrough
import com.solbevia.fespli.model.WalkthroughImageType
import com.solbevia.fespli.model.WalkthroughPage
import app.action.Action
import app.action.ViewEvent
import fm.radiocrazy.R
import state.store.Subscription

class WalkthroughContentFragment : Fragment(), View.OnClickListener, LinkHandler.SelectionCallbacks.SelectionListener, UrlLinkMovementMethod.UrlClickListener {

    private var subscription: Subscription? = null
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var bgImageView: ImageView
    private lateinit var imageView: ImageView
    private var index = 0
    /**
     * Used only when the arguments carry no walkthrough; index selects one of its pages.
     */
    private var walkthrough: Walkthrough = Walkthrough(
        arrayListOf(
            WalkthroughPage("reservation", WalkthroughImageType.SCREENSHOT),
            WalkthroughPage("medical", WalkthroughImageType.SCREENSHOT),
            WalkthroughPage("notification", WalkthroughImageType.IMAGE),
            WalkthroughPage("last", WalkthroughImageType.IMAGE)
        )
    )
    /**
     * With the default list, index 3 gives the "last" page.
     */
    private val currentPage get() = walkthrough.pages[index]
    private var presenter: LinkHandler? = null

    fun updateContent() {
        // Resource names are built from the page name, e.g. "walkthrough_title_medical".
        titleTextView.text = context?.getStringByName("walkthrough_title_" + currentPage.name)
        val message = context?.getStringByName("walkthrough_message_" + currentPage.name)
        if (!message.isNullOrEmpty()) {
            descriptionTextView.setVisible()
            descriptionTextView.text = presenter?.linkify(message)
            // Routes taps on the linkified spans to onUrlClick through this listener.
            descriptionTextView.movementMethod = UrlLinkMovementMethod(this)
        } else {
            // A null or empty message takes this path instead of linkifying.
            TextBinding.setText(descriptionTextView, message)
        }
        val bgImageId = context?.getNamedImage("walkthrough_bg")
        bgImageView.setImage(bgImageId)
        val walkthroughImageId = context?.getNamedImage("walkthrough_" + currentPage.name)
        imageView.setImage(walkthroughImageId)

        // The margin step needs a context for the dp conversion and constraint layout params on
        // the image; otherwise it is skipped.
        val context = context ?: return
        val params = imageView.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // Screenshots sit flush with the bottom, while images are lifted by 96dp converted to
        // pixels.
        params.bottomMargin = when (currentPage.imageType) {
            WalkthroughImageType.SCREENSHOT -> 0
            WalkthroughImageType.IMAGE -> context.dpToPx(96f).toInt()
        }
    }

    override fun onClick(v: View) {
        // Without a WalkthroughDialogFragment parent, a click does nothing.
        val fragment = parentFragment as? WalkthroughDialogFragment ?: return
        // With four pages, index 3 gives 3 + 1 >= 4, so the last page finishes the walkthrough
        // instead of advancing.
        if (index + 1 >= walkthrough.pages.size) {
            (parentFragment as? WalkthroughDialogFragment)?.let {
                // The walkthrough is marked completed before the dialog is closed, so it doesn't
                // show again.
                AppHelpers.getActivityHost(this)?.dispatch(Action.CompleteWalkthrough)
                // closes the walkthrough dialog
                it.dismiss()
            }
        } else {
            // The next page is a new fragment that rebuilds itself from index + 1 and the same
            // walkthrough in its arguments.
            val next = WalkthroughContentFragment().apply {
                arguments = Bundle().apply {
                    putInt("INDEX", this@WalkthroughContentFragment.index + 1)
                    putParcelable("WALKTHROUGH", this@WalkthroughContentFragment.walkthrough)
                }
            }
            // The tag uses the current index, so leaving page 0 adds "normal_0".
            fragment.showChildFragment(next, "normal_" + index)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_walkthrough_content, container, false)
        activity ?: return view
        // Without a context, no view is returned and the fields below are not bound.
        presenter = LinkHandler(context ?: return null, this)
        titleTextView = view.findViewById(R.id.walkthrough_title)
        descriptionTextView = view.findViewById(R.id.walkthrough_description)
        view.findViewById<MaterialButton>(R.id.walkthrough_next_button).setOnClickListener(this)
        bgImageView = view.findViewById(R.id.walkthrough_bg)
        imageView = view.findViewById(R.id.walkthrough_image)
        // getInt yields 0 when the key is absent, so a page with no index starts at the first
        // page.
        index = arguments?.getInt("INDEX") ?: 0
        (arguments?.getParcelable<Walkthrough>("WALKTHROUGH"))?.let {
            this.walkthrough = it
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.release()
        presenter = null
        // Unsubscribing here stops back events from redrawing views that have been destroyed.
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dropping any earlier subscription keeps a single listener per fragment.
        this.subscription?.unsubscribe()
        this.subscription = AppHelpers.getActivityHost(this)?.subscribe { action, state ->
            when (action) {
                is ViewEvent.Back -> {
                    updateContent()
                }
                else -> {}
            }
        }
        // Draws the page once now; later redraws come only from back events.
        updateContent()
    }

    override fun onUrlClick(widget: TextView, uri: Uri) {
        val store = AppHelpers.getActivityHost(this)
        // The tapped link is wrapped in a DeepLink with the SYSTEM opener before dispatch.
        store?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }

    override fun refresh() {
        // NOP
    }

    companion object {
    }

}
