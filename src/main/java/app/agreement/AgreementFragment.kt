/*
 * Shows an agreement screen whose texts and button title come from the fragment's argument bundle,
 * and reports a button tap to the parent fragment. The lifecycle sets the order: onAttach copies
 * the arguments into fields, onCreateView inflates the data-bound layout and looks up the views,
 * and onViewCreated fills the texts as clickable spans and styles the start button. A LinkHandler
 * exists only while the view does. It is created in onViewCreated and released in onDestroyView.
 * Tapped links in the texts go to the activity host as an OpenUrl action with the system opener.
 */
package app.agreement

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.action.Action
import app.main.Labeled
import app.main.resolveStageColor
import app.parcel.AppHelpers
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import bindings.FragmentAgreementBinding
import com.solbevia.fespli.model.DeepLink
import fm.radiocrazy.R
import app.ui.TextBinding

class AgreementFragment : Fragment(),
    View.OnClickListener,
    ClickableTextHandler,
    Labeled {

    private var title: String? = null
    private var description: String? = null
    private var descriptionSummary: String? = null
    private var descriptionDetail: String? = null
    private var privacyDescription: String? = null
    private var noticeDescription: String? = null
    private var buttonTitle: String? = null
    private var buttonEnabled: Boolean = true

    private lateinit var titleTextView: TextView
    private lateinit var summaryTextView: TextView
    private lateinit var detailTextView: TextView
    private lateinit var privacyTextView: TextView
    lateinit var startButton: Button
    private lateinit var noticeTextView: TextView

    /**
     * Set in onViewCreated and released and cleared in onDestroyView, so it is non-null only while
     * the fragment has a view.
     */
    override var linkHandler: LinkHandler? =  null

    override fun refresh() {

    }

    /**
     * The label is the "title" argument, or empty when the argument is absent.
     */
    override val label: String
        get() = title ?: ""

    /**
     * The arguments are read here, before any view exists, so the view callbacks can use the
     * fields. When there is no bundle, or a key is missing, the field stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        title = args?.getString("title")
        description = args?.getString("description")
        descriptionSummary = args?.getString("description_summary")
        descriptionDetail = args?.getString("description_detail")
        privacyDescription = args?.getString("privacy_description")
        noticeDescription = args?.getString("notice_description")
        buttonTitle = args?.getString("button_title")
    }

    /**
     * Nothing happens unless the parent fragment implements AgreementListener. It receives this
     * fragment itself, so it can tell which agreement was chosen.
     */
    override fun onClick(v: View?) {
        (parentFragment as? AgreementListener)?.let {
            it.onAgreementSelected(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentAgreementBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_agreement, container, false)
        val activity = AppHelpers.getActivityHost(this)
        val state = activity?.state
        // Colors and strings come from the activity host's state and are left null when there is
        // no host.
        binding.colors = state?.colors
        binding.strings = state?.strings
        val root = binding.root
        val containerActivity = this.activity
        // The views are looked up only when the fragment has an activity. onViewCreated reads
        // these lateinit fields afterwards.
        if (containerActivity == null) {
            return root
        }
        titleTextView = root.findViewById(R.id.agreement_title)
        summaryTextView = root.findViewById(R.id.agreement_summary)
        detailTextView = root.findViewById(R.id.agreement_detail)
        privacyTextView = root.findViewById(R.id.agreement_privacy)
        noticeTextView = root.findViewById(R.id.agreement_notice)
        startButton = root.findViewById(R.id.agreement_button)
        return root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        linkHandler?.release()
        linkHandler = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The handler is created before the context check, so it exists even when onViewCreated
        // returns early.
        linkHandler = LinkHandler(view.context, this)
        val context = this.context ?: return
        // The titleTextView gets the description argument, not the title argument.
        setClickableSpanText(titleTextView, description)
        setClickableSpanText(summaryTextView, descriptionSummary)
        setClickableSpanText(detailTextView, descriptionDetail)
        setClickableSpanText(privacyTextView, privacyDescription)
        setClickableSpanText(noticeTextView, noticeDescription)
        // Enabled and disabled states use different theme colors, and both show the same
        // buttonTitle. When resolveStageColor yields null, the fallback 0 is a fully transparent
        // color int.
        startButton.isEnabled = buttonEnabled
        if (buttonEnabled) {
            startButton.setTextColor(
                resolveStageColor(
                    context,
                    "textColorPrimary"
                ) ?: 0.toInt()
            )
            startButton.setBackgroundColor(
                resolveStageColor(
                    context,
                    "colorPrimary"
                ) ?: 0.toInt()
            )
            TextBinding.setText(startButton, buttonTitle)
        } else {
            startButton.setTextColor(
                resolveStageColor(
                    context,
                    "textColorTertiary"
                ) ?: 0.toInt()
            )
            startButton.setBackgroundColor(
                resolveStageColor(
                    context,
                    "groupedBackground"
                ) ?: 0.toInt()
            )
            TextBinding.setText(startButton, buttonTitle)
        }
        // The fragment itself handles the click through onClick.
        startButton.setOnClickListener(this)
    }

    /**
     * Both overrides only delegate to the ClickableTextHandler defaults.
     */
    override fun setLinkText(text: TextView, url: String?) {
        super.setLinkText(text, url)
    }

    override fun setClickableSpanText(
        text: TextView,
        url: String?
    ) {
        super.setClickableSpanText(text, url)
    }

    /**
     * The tapped URI is passed on as a string DeepLink opened by the system. Without an activity
     * host the tap is ignored.
     */
    override fun onUrlClick(widget: TextView, uri: Uri) {
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }

    companion object;
}
