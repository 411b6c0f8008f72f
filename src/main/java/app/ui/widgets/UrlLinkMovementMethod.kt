/*
 * A LinkMovementMethod that resolves touches to clickable spans itself. Tapped URLSpans go to the
 * UrlClickListener as a Uri instead of their own onClick, and other ClickableSpans still run
 * onClick. On press, the touched span's text is selected.
 */
package app.ui.widgets

import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class UrlLinkMovementMethod(val listener: UrlClickListener) : LinkMovementMethod() {

    interface UrlClickListener {
        fun onUrlClick(textView: TextView, uri: Uri)
    }

    override fun onTouchEvent(textView: TextView?, spannable: Spannable?, event: MotionEvent?): Boolean {
        // Without a view or an event there is nothing to map, so the base class handles it.
        if (textView == null || event == null) {
            return super.onTouchEvent(textView, spannable, event)
        }
        // Only press and release are mapped to spans. Moves, cancels and other actions go straight
        // to the base class.
        when (event.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_DOWN -> {
                // Touch coordinates are moved into layout space by removing the padding and adding
                // the scroll. For example, x 120, totalPaddingLeft 20 and scrollX 0 give 100.
                var x = event.x.toInt()
                var y = event.y.toInt()

                x -= textView.totalPaddingLeft
                y -= textView.totalPaddingTop

                x += textView.scrollX
                y += textView.scrollY

                val layout = textView.layout
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())

                // spans is non-null only when spannable is, so the !! on press cannot throw.
                val spans = spannable?.getSpans(offset, offset, ClickableSpan::class.java)
                if (spans != null && spans.isNotEmpty()) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        // When spans overlap at this offset, only the first one returned is acted
                        // on.
                        val span = spans[0]
                        if (span is URLSpan) {
                            val uri = Uri.parse(span.url)
                            listener.onUrlClick(textView, uri)
                        } else {
                            span.onClick(textView)
                        }
                    } else if (event.action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(spannable, spannable!!.getSpanStart(spans[0]),
                            spannable.getSpanEnd(spans[0])
                        )
                    }
                    // Returning true consumes the event, so the base class does not handle the
                    // span a second time.
                    return true
                } else {
                    // A touch off any span clears the earlier selection before the base class
                    // handles the event.
                    Selection.removeSelection(spannable)
                }
            }
        }
        return super.onTouchEvent(textView, spannable, event)
    }
}
