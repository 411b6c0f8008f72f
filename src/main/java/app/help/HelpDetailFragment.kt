/*
 * Shows one help entry's title and content, and sends any link tapped in the content to the
 * browser through an OpenUrl action. Only the name of the entry passed to setHelp matters at
 * first. onViewCreated swaps in the stored entry with that name, renders it at once, then asks the
 * api for the same name and renders again when the answer arrives. setHelp must therefore be
 * called before the view is created.
 */
package app.help

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.action.Action
import app.main.Labeled
import app.parcel.activityHost
import app.parcel.getPreference
import app.ui.applySchedulers
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import bindings.FragmentHelpBinding
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Help
import com.solbevia.fespli.model.HelpCategory
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable

/**
 * One help entry, found by name: from the stored help list at once, then from the api.
 */
class HelpDetailFragment : Fragment(), Labeled, ClickableTextHandler {
    private var help: Help? = null
    override var linkHandler: LinkHandler? = null
    private var disposable: Disposable? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null

    /**
     * Falls back from the entry's title to the "help_title" preference, then to an empty string.
     */
    override val label: String get() = help?.title ?: getPreference("help_title") ?: ""

    fun setHelp(help: Help) {
        this.help = help
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentHelpBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_help, container, false)
        binding.colors = activityHost?.state?.colors
        titleView = binding.root.findViewById(R.id.help_title)
        contentView = binding.root.findViewById(R.id.help_content)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linkHandler = LinkHandler(view.context, this)
        // With no entry set beforehand, the view stays blank and no request is made.
        val name = help?.name ?: return
        // If no stored entry has this name, the entry passed to setHelp is kept as it is.
        activityHost?.state?.help?.items?.firstOrNull { it.name == name }?.let { help = it }
        render()
        // The response takes its category from HelpCategory.fromResource; when that yields none,
        // the current entry's category is kept. Failures are passed to an empty handler, so the
        // stored version stays on screen.
        disposable = activityHost?.state?.api?.helpApi?.getHelp(name, CacheMode.NORMAL.value)
            ?.map { Help(it.data, HelpCategory.fromResource(it).firstOrNull() ?: help!!.category) }
            ?.applySchedulers()
            ?.subscribe({
                help = it
                render()
            }, {})
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending api request when the view goes away.
        disposable?.dispose()
        // onViewCreated creates a fresh handler, so the old one is released and cleared here.
        linkHandler?.release()
        linkHandler = null
    }

    private fun render() {
        titleView?.text = help?.title
        // Content goes through setClickableSpanText from ClickableTextHandler rather than being
        // set directly.
        contentView?.let { setClickableSpanText(it, help?.content) }
    }

    override fun refresh() = render()

    override fun onUrlClick(textView: TextView, uri: Uri) {
        // Every tapped url gets the BROWSER opener, whatever its scheme.
        activityHost?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.BROWSER)))
    }
}
