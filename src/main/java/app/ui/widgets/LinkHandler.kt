package app.ui.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import androidx.core.text.HtmlCompat
import app.ui.applySchedulers
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Turns HTML into a Spanned. Its images load in the background; each one that arrives is kept and
 * the listener is asked to refresh, so the next [linkify] shows it.
 */
class LinkHandler(val context: Context, val listener: SelectionCallbacks.SelectionListener) {
    private val bitmaps = hashMapOf<String, BitmapDrawable?>()
    private val subscriptions = hashMapOf<String, Disposable>()

    fun linkify(html: String?): CharSequence? = html?.let {
        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT, SelectionCallbacks(context, bitmaps, subscriptions, listener), null)
    }

    /** Stops the image loads still running. */
    fun release() {
        subscriptions.values.forEach { it.dispose() }
        subscriptions.clear()
    }

    /**
     * Image getter of one HTML text: a loaded image is returned at once, any other starts loading
     * (once per source) and shows as an empty drawable until then.
     */
    class SelectionCallbacks(
        @JvmField val context: Context,
        val bitmaps: HashMap<String, BitmapDrawable?>,
        val subscriptions: HashMap<String, Disposable>,
        val listener: SelectionListener
    ) : Html.ImageGetter {

        interface SelectionListener {
            /** An image of the text has loaded: set the text again to show it. */
            fun refresh() {}
        }

        override fun getDrawable(source: String): Drawable {
            bitmaps[source]?.let { return it }
            if (!subscriptions.containsKey(source)) {
                subscriptions[source] = Single.fromCallable { Picasso.get().load(source).get() }
                    .map { BitmapDrawable(context.resources, it).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) } }
                    .applySchedulers()
                    .subscribe({
                        bitmaps[source] = it
                        listener.refresh()
                    }, { bitmaps[source] = null })
            }
            return ColorDrawable(Color.TRANSPARENT)
        }
    }
}
