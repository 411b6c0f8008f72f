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
import app.parcel.getPreference
import app.ui.SpecialNewsViewEvent
import app.ui.applySchedulers
import app.ui.setImage
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import bindings.FragmentSpecialNewsDetailBinding
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.model.SpecialNews
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The special news of the home feed: shown at once from the home data, then from the fetched one.
 */
class SpecialNewsDetailFragment : Fragment(), Labeled, ClickableTextHandler {
    var initialNews: SpecialNews? = null
    var fetchedNews: SpecialNews? = null
    override var linkHandler: LinkHandler? = null
    private var disposable: Disposable? = null
    private var titleView: TextView? = null
    private var imageView: ImageView? = null
    private var contentView: TextView? = null

    override val label: String get() = getPreference("news_title") ?: ""
    override val sortOrder: Int? get() = R.id.menu_chrome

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
        linkHandler = LinkHandler(view.context, this)
        initialNews = activityHost?.state?.home?.items?.filterIsInstance<HomeItem.NewsItems>()?.firstNotNullOfOrNull { it.data.specialNews }
        render()
        val special = initialNews ?: return
        context?.logAnalyticsEvent(SpecialNewsViewEvent(special))
        disposable = activityHost?.state?.api?.newsApi?.getSpecialNews(special.id, CacheMode.NORMAL.value)
            ?.map { SpecialNews(it.data) }
            ?.applySchedulers()
            ?.subscribe({
                fetchedNews = it
                render()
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
        titleView?.text = article.title
        imageView?.visibility = if (article.thumbnail == null) View.GONE else View.VISIBLE
        imageView?.setImage(article.thumbnail)
        contentView?.let { setClickableSpanText(it, article.content) }
    }

    override fun refresh() = render()

    override fun onUrlClick(textView: TextView, uri: Uri) {
        activityHost?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.BROWSER)))
    }
}
