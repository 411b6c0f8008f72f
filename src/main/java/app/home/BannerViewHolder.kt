/*
 * Lays the banners out in horizontal rows, each row a LinearLayout whose children split its width
 * equally by weight. Every banner's background view carries the Banner in its tag and shares this
 * holder as its click listener. onClick reads the tag back and passes the banner to the listener.
 */
package app.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.main.dpToPx
import app.ui.setImage
import app.ui.setSizedPlaceholder
import com.solbevia.fespli.model.Banner
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.view.RoundCorner
import com.solbevia.fespli.view.home.BannerView
import fm.radiocrazy.R

/**
 * The banners section: rows of [columns] banners each. A tap opens the banner's url.
 */
class BannerViewHolder(val view: View, private val listener: HomeListener) : BaseHomeViewHolder(view), View.OnClickListener {
    private val container: LinearLayout = view.findViewById(R.id.home_banners_container)

    /**
     * columns must be positive, or chunked throws. For example, 5 banners with columns 2 give rows
     * of 2, 2 and 1, and the single banner fills its row because the weights split only among that
     * row's own children.
     */
    fun bindBanners(banners: HomeItem.Banners, columns: Int) {
        val context = view.context
        // Holders are reused, so the rows of an earlier bind are removed first.
        container.removeAllViews()
        banners.items.chunked(columns).forEach { rowBanners ->
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            rowBanners.forEachIndexed { index, banner ->
                val bannerView = BannerView(context).apply {
                    setCornerRadius(context.dpToPx(4f))
                    setRoundCorners(arrayOf(RoundCorner.TOP_LEFT, RoundCorner.BOTTOM_LEFT, RoundCorner.BOTTOM_RIGHT, RoundCorner.TOP_RIGHT))
                    // Storing the banner in the tag lets one listener serve every banner.
                    backgroundView.tag = banner
                    backgroundView.setOnClickListener(this@BannerViewHolder)
                    getImageView().adjustViewBounds = true
                    getImageView().scaleType = ImageView.ScaleType.FIT_CENTER
                    // The sized placeholder is set before the image starts loading.
                    getImageView().setSizedPlaceholder(banner.image)
                    getImageView().setImage(banner.image)
                }
                row.addView(bannerView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                    // Each banner except the first in a row gets a 9dp gap before it.
                    if (index != 0) marginStart = context.dpToPx(9f).toInt()
                })
            }
            container.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                // Every row gets a 9dp top margin, including the first.
                topMargin = context.dpToPx(9f).toInt()
            })
        }
    }

    /**
     * Clicks on views whose tag is not a Banner are ignored.
     */
    override fun onClick(v: View?) {
        (v?.tag as? Banner)?.let { listener.onBannerClick(it) }
    }
}
