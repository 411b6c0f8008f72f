/*
 * Models the home feed's sections as a sealed class whose serial names are the API's item_type
 * strings. fromResource sorts the home items by priority and resolves each item's record
 * references against the included resources. It then builds the section that matches its item_type
 * from the records of the right types. Notice board, congestions and custom sections start empty,
 * and Home fills the first two later. from wraps the result in the ArrayList that Home takes.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.BannerData
import com.solbevia.fespli.api.HeadlineData
import com.solbevia.fespli.api.HomeItemAttributes
import com.solbevia.fespli.api.HomeItemIncludedData
import com.solbevia.fespli.api.HomeItemRelationships
import com.solbevia.fespli.api.HomeMerchData
import com.solbevia.fespli.api.MediaData
import com.solbevia.fespli.api.MenuData
import com.solbevia.fespli.api.NewsData
import com.solbevia.fespli.api.SocialMediaAccountData
import com.solbevia.fespli.api.SponsorData
import com.solbevia.fespli.api.SpecialNewsData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One section of the home feed. Its kind is the home item's `item_type`; the records it shows are
 * the included resources its `records` relationship names. Merches, notices, congestions and media
 * come from their own resources (Home.setMerches, ...).
 */
@Serializable
sealed class HomeItem {
    /**
     * These serial names are the same strings fromResource matches on item_type.
     */
    @Serializable @SerialName("menus")
    data class Menus(val items: List<HomeMenuItem>) : HomeItem()
    @Serializable @SerialName("headlines")
    data class Headlines(val data: List<Headline>) : HomeItem()
    @Serializable @SerialName("notice_board")
    data class NoticeBoard(val content: Content = Content()) : HomeItem() {
        @Serializable
        data class Content(val notices: List<Notice> = emptyList(), val congestions: List<Congestion> = emptyList())
    }
    @Serializable @SerialName("congestions")
    data class Congestions(val items: List<Congestion> = emptyList()) : HomeItem()
    @Serializable @SerialName("news_items")
    data class NewsItems(val data: NewsItemsData) : HomeItem()
    @Serializable @SerialName("merch_items")
    data class MerchItems(val items: List<MerchItem>) : HomeItem()
    @Serializable @SerialName("media_items")
    data class MediaItems(val data: List<Media>) : HomeItem()
    @Serializable @SerialName("banners")
    data class Banners(val items: List<Banner>) : HomeItem()
    @Serializable @SerialName("social_media_accounts")
    data class SocialMediaAccounts(val items: List<SocialMediaAccount>) : HomeItem()
    @Serializable @SerialName("sponsors")
    data class Sponsors(val items: List<Sponsor>) : HomeItem()
    /**
     * fromResource always builds this section with a null content.
     */
    @Serializable @SerialName("custom")
    data class Custom(val content: String? = null) : HomeItem()

    companion object {
        /** Items by descending priority; an unknown item_type is dropped. */
        fun fromResource(resource: APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, *>): List<HomeItem> {
            // A response without included resources gives every section an empty record list.
            val included = resource.included.orEmpty()
            // Home items with priorities 10 and 20 come out as the 20 item first. Each reference
            // resolves to the first included resource with the same id and type, and unresolved
            // references are dropped.
            return resource.data.sortedByDescending { it.attributes.priority }.mapNotNull { data ->
                val records = data.relationships?.records?.data.orEmpty().mapNotNull { r ->
                    included.firstOrNull { it.id == r.id && it.type == r.type }
                }
                // Records of a type the section does not use are skipped by filterIsInstance.
                // Menus are sorted again by their own priority.
                when (data.attributes.itemType) {
                    "menus" -> Menus(records.filterIsInstance<MenuData>().map { HomeMenuItem(it) }.sortedByDescending { it.priority })
                    "headlines" -> Headlines(records.filterIsInstance<HeadlineData>().map { Headline(it) })
                    "notice_board" -> NoticeBoard()
                    "congestions" -> Congestions()
                    "news_items" -> NewsItems(NewsItemsData(
                        records.filterIsInstance<SpecialNewsData>().firstOrNull()?.let { SpecialNews(it) },
                        ArrayList(records.filterIsInstance<NewsData>().map { News(it) })))
                    "merch_items" -> MerchItems(records.filterIsInstance<HomeMerchData>().map { MerchItem(it) })
                    "media_items" -> MediaItems(records.filterIsInstance<MediaData>().map { Media(it) })
                    "banners" -> Banners(records.filterIsInstance<BannerData>().map { Banner(it) })
                    "social_media_accounts" -> SocialMediaAccounts(records.filterIsInstance<SocialMediaAccountData>().map { SocialMediaAccount(it) })
                    "sponsors" -> Sponsors(records.filterIsInstance<SponsorData>().map { Sponsor(it) })
                    "custom" -> Custom()
                    else -> null
                }
            }
        }

        /**
         * Same result as fromResource, as the ArrayList that Home's constructor needs.
         */
        fun from(resource: APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, *>) =
            ArrayList(fromResource(resource))
    }
}
