package app.ui.widgets

import android.widget.TextView

/**
 * A screen that shows HTML texts with links: links go to [onUrlClick], loaded images to [refresh].
 */
interface ClickableTextHandler : UrlLinkMovementMethod.UrlClickListener, LinkHandler.SelectionCallbacks.SelectionListener {
    val linkHandler: LinkHandler?

    fun setClickableSpanText(text: TextView, html: String?) {
        text.text = linkHandler?.linkify(html)
        text.movementMethod = UrlLinkMovementMethod(this)
    }

    fun setLinkText(text: TextView, url: String?) = setClickableSpanText(text, url)
}
