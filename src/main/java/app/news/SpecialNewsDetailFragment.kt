/*
 * Shows the home feed's special news article. Its views are inflated with data binding and filled
 * first from the news already held in the activity host's home state. They are then replaced by a
 * fresh copy fetched by id from the news API. Opening the screen also logs a view event for that
 * news.
 */
package app.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.main.logAnalyticsEvent
import app.parcel.activityHost
import app.ui.SpecialNewsViewEvent
import app.ui.applySchedulers
import bindings.FragmentSpecialNewsDetailBinding
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.model.SpecialNews
import fm.radiocrazy.R

/**
 * The special news of the home feed: shown at once from the home data, then from the fetched one.
 */
class SpecialNewsDetailFragment : ArticleDetailFragment<SpecialNews>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentSpecialNewsDetailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_special_news_detail, container, false)
        binding.colors = activityHost?.state?.colors
        val view = binding.root
        titleView = view.findViewById(R.id.special_news_detail_title)
        imageView = view.findViewById(R.id.special_news_detail_image)
        contentView = view.findViewById(R.id.special_news_detail_content)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first news block of the home items that has a special news supplies it; the value is
        // null when none does.
        initialNews = activityHost?.state?.home?.items?.filterIsInstance<HomeItem.NewsItems>()?.firstNotNullOfOrNull { it.data.specialNews }
        render()
        // Without home data there is no id to fetch, so neither the analytics event nor the
        // request happens.
        val special = initialNews ?: return
        context?.logAnalyticsEvent(SpecialNewsViewEvent(special))
        // The subscription is kept in disposable. On success the fetched news is stored and the
        // screen is rendered again.
        disposable = activityHost?.state?.api?.newsApi?.getSpecialNews(special.id, CacheMode.NORMAL.value)
            ?.map { SpecialNews(it.data) }
            ?.applySchedulers()
            ?.subscribe({
                fetchedNews = it
                render()
            }, {})
    }

    override fun render(article: SpecialNews) = showArticle(article.title, article.thumbnail, article.content)
}
