/*
 * Shows an order-completion bottom sheet whose title and HTML message travel in fragment
 * arguments, written by withTitleAndMessage and read back in onAttach. The view is inflated with
 * data binding for the host's colors. The message is parsed into styled text with
 * SelectionCallbacks as the image getter, and its links go to onUrlClick. Both buttons only
 * dismiss, and onDismiss tells a parent that implements OrderCompleteListener. The subscriptions
 * map is handed to SelectionCallbacks, and every Disposable in it is disposed when the view is
 * destroyed.
 */
package app.payment.ui

import app.action.Action
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.DeepLink
import bindings.FragmentOrderCompleteBinding as OrderCompleteBinding
import app.parcel.getPreference as getLocalizedString
import app.parcel.activityHost
import fm.radiocrazy.R
import app.ui.widgets.LinkHandler.SelectionCallbacks
import app.ui.TextBinding
import app.ui.widgets.UrlLinkMovementMethod
import io.reactivex.rxjava3.disposables.Disposable
import tracking.ScreenTracker

class OrderCompleteFragment : BottomSheetDialogFragment(), View.OnClickListener,
        SelectionCallbacks.SelectionListener, UrlLinkMovementMethod.UrlClickListener {

    private lateinit var closeButton: AppCompatImageButton
    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var button: MaterialButton

    /**
     * Both are copied from arguments in onAttach and stay null if no arguments were set, which
     * leaves the texts empty.
     */
    private var title: String? = null
    private var message: String? = null
    /**
     * This is a field rather than a local so that onDestroyView can reach the same map
     * SelectionCallbacks was given.
     */
    private val subscriptions = hashMapOf<String, Disposable>()

    /**
     * Both values are stored in arguments so they survive recreation of the fragment. Call this
     * before the sheet is shown, because onAttach reads them back under the same keys, title and
     * tmessage. It returns the same instance, so it chains, e.g.
     * OrderCompleteFragment().withTitleAndMessage(t, m).
     */
    fun withTitleAndMessage(title: String?, message: String?) =
            this.apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("tmessage", message)
                }
            }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        title = arguments?.getString("title")
        message = arguments?.getString("tmessage")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: OrderCompleteBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_order_complete, container, false)
        val state = activityHost?.state
        binding.colors = state?.colors
        return binding.root.apply {
            closeButton = findViewById(R.id.order_complete_close_button)
            titleTextView = findViewById(R.id.order_complete_title)
            messageTextView = findViewById(R.id.order_complete_message)
            button = findViewById(R.id.order_complete_button)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val bitmaps = hashMapOf<String, BitmapDrawable?>()
        val tagHandler: Html.TagHandler? = null
        closeButton.setOnClickListener(this)
        titleTextView.text = title
        // A null message leaves the TextView empty instead of being parsed.
        messageTextView.text = message?.let {
            val callbacks = SelectionCallbacks(context, bitmaps, subscriptions, this)
            // The flags overload of Html.fromHtml exists only from API 24, so older devices use
            // the legacy overload, with the same image getter and no custom tag handler.
            if (Build.VERSION.SDK_INT >= 24) {
                Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT, callbacks, tagHandler)
            } else {
                Html.fromHtml(it, callbacks, tagHandler)
            }
        }
        messageTextView.movementMethod = UrlLinkMovementMethod(this)
        TextBinding.setTextOrGone(button, getLocalizedString("reservation_order_complete_button"))
        button.setOnClickListener(this)
    }

    override fun onDestroyView() {
        // Disposes a snapshot of the values, then clears the map so a recreated view starts with
        // none.
        subscriptions.values.toList().forEach { it.dispose() }
        subscriptions.clear()
        super.onDestroyView()
    }

    /**
     * This runs for every dismissal, not just the buttons, so the parent hears about each close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? OrderCompleteListener)?.onOrderCompleteDismissed()
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.track(this)
    }

    /**
     * The view is ignored because the close button and the main button both just close the sheet.
     */
    override fun onClick(v: View?) {
        dismiss()
    }

    /**
     * Links in the message are not opened here; they are dispatched as an OpenUrl action with the
     * system opener.
     */
    override fun onUrlClick(widget: TextView, uri: Uri) {
        activityHost?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }

    /**
     * Refresh requests are ignored, so the message keeps its first rendering.
     */
    override fun refresh() {
        // Ignore
    }

    companion object
}
