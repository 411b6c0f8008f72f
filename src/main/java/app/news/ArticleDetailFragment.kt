/*
 * Holds the state and rendering that article detail screens share. Subclasses bind the views and
 * set the initial article, later store a fetched one, and render prefers the fetched article. A
 * link click in the content text dispatches an open-URL action with the browser opener. The link
 * handler and any pending request are released when the view is destroyed.
 */
package app.news

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.action.Action
import app.main.Labeled
import app.parcel.activityHost
import app.parcel.getPreference
import app.ui.setImage
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Image
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable

/**
 * What the news and special-news detail screens share: the article is shown at once from what it was
 * opened with, then from the fetched one ([T]); links in its text open in the browser.
 */
abstract class ArticleDetailFragment<T : Any> : Fragment(), Labeled, ClickableTextHandler {
    /**
     * Must be set before onViewCreated, which renders it; NewsDetailFragment also takes the fetch
     * id from it.
     */
    var initialNews: T? = null
    var fetchedNews: T? = null
    override var linkHandler: LinkHandler? = null
    /**
     * The pending fetch, disposed in onDestroyView so its callback stops running once the view is
     * destroyed.
     */
    protected var disposable: Disposable? = null
    protected var titleView: TextView? = null
    protected var imageView: ImageView? = null
    protected var contentView: TextView? = null

    override val label: String get() = getPreference("news_title") ?: ""
    override val sortOrder: Int? get() = R.id.menu_chrome

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created for each view, because onDestroyView releases it and clears it.
        linkHandler = LinkHandler(view.context, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        linkHandler?.release()
        linkHandler = null
    }

    /** Shows the fetched article, else the initial one. */
    protected fun render() {
        // With neither article set this does nothing.
        val article = fetchedNews ?: initialNews ?: return
        render(article)
    }

    protected abstract fun render(article: T)

    protected fun showArticle(title: String?, thumbnail: Image?, content: String?) {
        titleView?.text = title
        // GONE removes the image from the layout when there is no thumbnail.
        imageView?.visibility = if (thumbnail == null) View.GONE else View.VISIBLE
        imageView?.setImage(thumbnail)
        contentView?.let { setClickableSpanText(it, content) }
    }

    /**
     * A refresh redraws from the stored articles and does not fetch again.
     */
    override fun refresh() = render()

    override fun onUrlClick(textView: TextView, uri: Uri) {
        activityHost?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.BROWSER)))
    }
}
