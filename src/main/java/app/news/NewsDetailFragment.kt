package app.news

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.action.Action
import app.main.Labeled
import app.main.logAnalyticsEvent
import app.parcel.activityHost
import app.parcel.formatElapsedTime
import app.parcel.getPreference
import app.ui.NewsViewEvent
import app.ui.applySchedulers
import app.ui.setImage
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import bindings.FragmentNewsDetailBinding
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.News
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable

/**
 * One news article: shown at once from the news it was opened with, then from the fetched one.
 * Its url opens from the activity's "open in browser" action (sortOrder).
 */
class NewsDetailFragment : Fragment(), Labeled, ClickableTextHandler {
    var initialNews: News? = null
    var fetchedNews: News? = null
    /** The news last loaded from the api. */
    @JvmField var news: News? = null
    override var linkHandler: LinkHandler? = null
    private var disposable: Disposable? = null
    private var titleView: TextView? = null
    private var dateView: TextView? = null
    private var imageView: ImageView? = null
    private var contentView: TextView? = null

    override val label: String get() = getPreference("news_title") ?: ""
    override val sortOrder: Int? get() = R.id.menu_chrome

    fun setNews(news: News) {
        initialNews = news
    }

    fun onNewsLoaded(news: News) {
        fetchedNews = news
        render()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentNewsDetailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_news_detail, container, false)
        binding.colors = activityHost?.state?.colors
        val view = binding.root
        titleView = view.findViewById(R.id.news_detail_title)
        dateView = view.findViewById(R.id.news_detail_date)
        imageView = view.findViewById(R.id.news_detail_image)
        contentView = view.findViewById(R.id.news_detail_content)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linkHandler = LinkHandler(view.context, this)
        render()
        initialNews?.let { context?.logAnalyticsEvent(NewsViewEvent(it)) }
        val id = initialNews?.id ?: return
        disposable = activityHost?.state?.api?.newsApi?.getNews(id, CacheMode.NORMAL.value)
            ?.map { News(it.data) }
            ?.applySchedulers()
            ?.subscribe({
                news = it
                onNewsLoaded(it)
            }, {})
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        linkHandler?.release()
        linkHandler = null
    }

    private fun render() {
        val article = fetchedNews ?: initialNews ?: return
        val context = context ?: return
        titleView?.text = article.title
        dateView?.text = article.publishedAt.formatElapsedTime(context)
        imageView?.visibility = if (article.thumbnail == null) View.GONE else View.VISIBLE
        imageView?.setImage(article.thumbnail)
        contentView?.let { setClickableSpanText(it, article.content ?: article.summary) }
    }

    override fun refresh() = render()

    override fun onUrlClick(textView: TextView, uri: Uri) {
        activityHost?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.BROWSER)))
    }
}
