/*
 * Shows one news article. onViewCreated renders what setNews stored, logs a view event, then
 * requests the article by id and renders the result on success. The request uses the normal cache
 * mode. A failed request leaves the initial article on screen.
 */
package app.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.main.logAnalyticsEvent
import app.parcel.activityHost
import app.parcel.formatElapsedTime
import app.ui.NewsViewEvent
import app.ui.applySchedulers
import bindings.FragmentNewsDetailBinding
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.News
import fm.radiocrazy.R

/**
 * One news article: shown at once from the news it was opened with, then from the fetched one.
 * Its url opens from the activity's "open in browser" action (sortOrder).
 */
class NewsDetailFragment : ArticleDetailFragment<News>() {
    /** The news last loaded from the api. */
    @JvmField var news: News? = null
    /**
     * The date view belongs to news only; the base class holds the title, image and content views.
     */
    private var dateView: TextView? = null

    fun setNews(news: News) {
        initialNews = news
    }

    /**
     * Storing it here makes later renders and refreshes prefer it over the initial article.
     */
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
        render()
        initialNews?.let { context?.logAnalyticsEvent(NewsViewEvent(it)) }
        // Without an initial news there is no id to fetch, so the screen stays as the render above
        // left it.
        val id = initialNews?.id ?: return
        // The response data becomes a News model, and the subscription is kept so onDestroyView
        // can dispose it.
        disposable = activityHost?.state?.api?.newsApi?.getNews(id, CacheMode.NORMAL.value)
            ?.map { News(it.data) }
            ?.applySchedulers()
            ?.subscribe({
                news = it
                onNewsLoaded(it)
            }, {})
    }

    override fun render(article: News) {
        // Once the fragment is detached from its context, no date or text is set.
        val context = context ?: return
        dateView?.text = article.publishedAt.formatElapsedTime(context)
        // Uses the summary when content is null.
        showArticle(article.title, article.thumbnail, article.content ?: article.summary)
    }
}
