/*
 * Fills a LinearLayout with one rounded banner per social media account and sends taps to
 * HomeListener. Each bind clears the container first, then builds and adds a fresh BannerView per
 * account. Each banner's background view is tagged with its account, and the single onClick reads
 * that tag back. Alignment picks between equal weighted widths and fixed widths separated by
 * computed gaps.
 */
package app.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.model.SocialMediaAccount
import com.solbevia.fespli.view.RoundCorner
import com.solbevia.fespli.view.home.BannerView
import app.main.dpToPx
import app.main.dpToPxForView
import app.main.getScreenWidthPx
import app.ui.setImage
import app.ui.setSizedPlaceholder

internal class SocialMediaAccountsViewHolder(
    private val container: LinearLayout,
    private val listener: HomeListener
) : BaseHomeViewHolder(container), View.OnClickListener {
    /**
     * Given in dp and converted with dpToPx for each banner.
     */
    private val cornerRadius: Float = 4f

    fun bindAccounts(accounts: HomeItem.SocialMediaAccounts, alignment: Alignment) {
        // The holder is recycled, so old banners must be removed before adding new ones, or rows
        // would pile up across binds.
        container.removeAllViews()

        accounts.items.forEach { account ->
            account.bannerImage?.prepare(container.context)
            val context = container.context

            val bannerView =
                BannerView(context).apply {
                    setCornerRadius(dpToPx(context, cornerRadius))
                    setRoundCorners(
                        arrayOf(
                            RoundCorner.TOP_LEFT,
                            RoundCorner.BOTTOM_LEFT,
                            RoundCorner.BOTTOM_RIGHT,
                            RoundCorner.TOP_RIGHT
                        )
                    )
                    // onClick finds the account through this tag, so the tag must be the
                    // SocialMediaAccount itself.
                    backgroundView.tag = account
                    backgroundView.setOnClickListener(this@SocialMediaAccountsViewHolder)
                    getImageView().apply {
                        adjustViewBounds = true
                        // Black placeholder with the image's size until the real image loads
                        account.bannerImage?.let { setSizedPlaceholder(it) }
                    }
                }
            bannerView.getImageView().setImage(account.bannerImage)
            bannerView.getImageView().scaleType = ImageView.ScaleType.CENTER_CROP

            when (alignment) {
                is Alignment.AlignToTheEdge -> {
                    // A zero width with weight 1 makes the accounts share the row width equally.
                    val layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                    // indexOf returns the first equal element, so the dp gap goes before every
                    // banner except the one equal to the first account.
                    if (accounts.items.indexOf(account) != 0) {
                        layoutParams.marginStart = dpToPx(context, alignment.margin.toFloat()).toInt()
                    }
                    layoutParams.weight = 1f

                    container.addView(
                        bannerView,
                        layoutParams
                    )
                }
                is Alignment.AlignCenter -> {
                    val widthPx = container.dpToPxForView(alignment.width.toFloat()).toInt()
                    // Spreads the space left over into items+1 equal gaps using integer division:
                    // screen 1080px, width 300px, 3 accounts gives (1080-900)/4 = 45px. The first
                    // banner takes a start and an end gap, and the others take only an end gap.
                    val margin = (getScreenWidthPx(context) - widthPx*accounts.items.size) / (accounts.items.size + 1)
                    val layoutParams = LinearLayout.LayoutParams(
                        widthPx,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                    if (accounts.items.indexOf(account) == 0) {
                        layoutParams.marginStart = margin
                        layoutParams.marginEnd = margin
                    } else {
                        layoutParams.marginEnd = margin
                    }

                    container.addView(
                        bannerView,
                        layoutParams
                    )
                }
            }
        }
    }

    /**
     * Clicks on views whose tag is not a SocialMediaAccount are ignored.
     */
    override fun onClick(v: View?) {
        (v?.tag as? SocialMediaAccount)?.also {
            listener.onSocialMediaAccountClick(it)
        }
    }

    /**
     * AlignToTheEdge.margin and AlignCenter.width are both in dp and converted before use.
     */
    sealed class Alignment {
        data class AlignToTheEdge(val margin: Int) : Alignment()
        data class AlignCenter(val width: Int) : Alignment()
    }
}
