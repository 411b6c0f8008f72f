/*
 * Collects the callbacks the home screen's views send back: item taps that carry the tapped model
 * object, argument-free "more" requests per section, a menu callback and a retry action. In this
 * package, the social media and sponsor view holders call it by reading the model object stored in
 * a clicked view's tag.
 */
package app.home

import android.view.MenuItem
import com.solbevia.fespli.model.Banner
import com.solbevia.fespli.model.Headline
import com.solbevia.fespli.model.HomeMenuItem
import com.solbevia.fespli.model.Media
import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.News
import com.solbevia.fespli.model.SocialMediaAccount
import com.solbevia.fespli.model.SpecialNews
import com.solbevia.fespli.model.Sponsor

interface HomeListener {
    fun onHeadlineClick(headline: Headline)
    fun onSpecialNewsClick(specialNews: SpecialNews)
    fun onNewsClick(news: News)
    fun onSponsorClick(sponsor: Sponsor)
    fun onBannerClick(banner: Banner)
    fun onMediaClick(media: Media)
    fun onMerchItemClick(merchItem: MerchItem)
    fun onSocialMediaAccountClick(account: SocialMediaAccount)
    fun onHomeMenuItemClick(homeMenuItem: HomeMenuItem)
    /**
     * The onMore callbacks take no argument, so they only say which section was asked to expand.
     */
    fun onMoreHeadlines()
    fun onMoreSponsors()
    fun onMoreBanners()
    fun onMoreMedia()
    fun onMoreMerch()
    /**
     * Returns a Boolean, matching Android's menu-item click callback shape, where true means the
     * click was handled.
     */
    fun onMenuItemClick(menuItem: MenuItem): Boolean
    fun onRetryClick()
}
