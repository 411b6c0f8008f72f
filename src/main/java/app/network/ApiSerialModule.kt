package app.network

import com.solbevia.fespli.api.AreaData
import com.solbevia.fespli.api.ArtistData
import com.solbevia.fespli.api.ArtistDetailIncludedData
import com.solbevia.fespli.api.BannerData
import com.solbevia.fespli.api.CartItemCreateParam
import com.solbevia.fespli.api.CartItemData
import com.solbevia.fespli.api.CartItemDeleteParam
import com.solbevia.fespli.api.CartItemParam
import com.solbevia.fespli.api.CartItemUpdateParam
import com.solbevia.fespli.api.FestivalDateData
import com.solbevia.fespli.api.GroundOverlayData
import com.solbevia.fespli.api.HeadlineData
import com.solbevia.fespli.api.HomeItemIncludedData
import com.solbevia.fespli.api.HomeMerchData
import com.solbevia.fespli.api.LaneData
import com.solbevia.fespli.api.LinkData
import com.solbevia.fespli.api.MediaData
import com.solbevia.fespli.api.MenuData
import com.solbevia.fespli.api.MerchData
import com.solbevia.fespli.api.MerchOrderItemData
import com.solbevia.fespli.api.MerchOrderableData
import com.solbevia.fespli.api.MusicVideoData
import com.solbevia.fespli.api.NewsData
import com.solbevia.fespli.api.PartyData
import com.solbevia.fespli.api.PickupDateData
import com.solbevia.fespli.api.ReservationAreaData
import com.solbevia.fespli.api.ReservationCategoryData
import com.solbevia.fespli.api.ReservationData
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.ReservationOrderableData
import com.solbevia.fespli.api.SlotData
import com.solbevia.fespli.api.SocialMediaAccountData
import com.solbevia.fespli.api.SpecialNewsData
import com.solbevia.fespli.api.SponsorData
import com.solbevia.fespli.api.SpotCategoryData
import com.solbevia.fespli.api.SpotIncludedData
import com.solbevia.fespli.api.StageCategoryData
import com.solbevia.fespli.api.StageData
import com.solbevia.fespli.api.TicketData
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.api.TicketTypeAreaData
import com.solbevia.fespli.api.TicketTypeCategoryData
import com.solbevia.fespli.api.TicketTypeData
import com.solbevia.fespli.api.TicketTypeFestivalDateData
import com.solbevia.fespli.api.TimetableArtistData
import com.solbevia.fespli.api.TimetableData
import com.solbevia.fespli.api.TimetableIncludedData
import com.solbevia.fespli.model.HomeItem

/**
 * APIのモジュール設定
 */
object ApiSerialModule {
    /**
     * Initialised once, on first use of ApiSerialModule, because it is a property of an object.
     * Each group below follows the same pattern: b2.o_2 takes a base class, i adds one entry per
     * concrete class, and b(this) passes the group to this builder. e() runs only after every
     * group has been passed.
     */
    val module: ri.d_2 = ri.e_2().apply {
        // TimetableArtistData、StageData、StageCategoryData、FestivalDateData
        val timetablePolymorphicData =
            b2.o_2(sh.x_2.a(TimetableIncludedData::class.java), null)
        // In every i call, both arguments name the same class, first through sh.x_2.a and then
        // through sh.x_2.c. A new class needs a line of that form, under each base it belongs to.
        timetablePolymorphicData.i(sh.x_2.a(TimetableArtistData::class.java), de.r_2.z(sh.x_2.c(TimetableArtistData::class.java)))
        timetablePolymorphicData.i(sh.x_2.a(StageData::class.java), de.r_2.z(sh.x_2.c(StageData::class.java)))
        timetablePolymorphicData.i(sh.x_2.a(StageCategoryData::class.java), de.r_2.z(sh.x_2.c(StageCategoryData::class.java)))
        timetablePolymorphicData.i(sh.x_2.a(FestivalDateData::class.java), de.r_2.z(sh.x_2.c(FestivalDateData::class.java)))
        // This group value never leaves the block; b(this) is the only place it meets the builder.
        timetablePolymorphicData.b(this)

        // LinkData、MusicVideoData、ArtistData
        val artistPolymorphicData = b2.o_2(sh.x_2.a(ArtistDetailIncludedData::class.java), null)
        // These are the concrete classes for ArtistDetailIncludedData, the same way as the
        // timetable group above.
        artistPolymorphicData.i(sh.x_2.a(LinkData::class.java), de.r_2.z(sh.x_2.c(LinkData::class.java)))
        artistPolymorphicData.i(sh.x_2.a(MusicVideoData::class.java), de.r_2.z(sh.x_2.c(MusicVideoData::class.java)))
        artistPolymorphicData.i(sh.x_2.a(ArtistData::class.java), de.r_2.z(sh.x_2.c(ArtistData::class.java)))
        artistPolymorphicData.b(this)

        // SpotCategoryData、GroundOverlayData、AreaData
        val spotPolymorphicData =
            b2.o_2(sh.x_2.a(SpotIncludedData::class.java), null)
        // GroundOverlayData and AreaData are the included types that SpotApi.getSpot asks for
        // through include_ground_overlay and include_area.
        spotPolymorphicData.i(sh.x_2.a(SpotCategoryData::class.java), de.r_2.z(sh.x_2.c(SpotCategoryData::class.java)))
        spotPolymorphicData.i(sh.x_2.a(GroundOverlayData::class.java), de.r_2.z(sh.x_2.c(GroundOverlayData::class.java)))
        spotPolymorphicData.i(sh.x_2.a(AreaData::class.java), de.r_2.z(sh.x_2.c(AreaData::class.java)))
        spotPolymorphicData.b(this)

        // NewsData、SpecialNewsData、MenuData、HeadlineData、BannerData、SocialMediaAccountData、SponsorData、HomeMerchData、MediaData
        val homeItemPolymorphicData =
            b2.o_2(sh.x_2.a(HomeItemIncludedData::class.java), null)
        // MediaData is also returned directly as a data list by MediaApi.getMedia. One class may
        // be listed under a base here and also be used as plain data elsewhere.
        homeItemPolymorphicData.i(sh.x_2.a(NewsData::class.java), de.r_2.z(sh.x_2.c(NewsData::class.java)))
        homeItemPolymorphicData.i(sh.x_2.a(SpecialNewsData::class.java), de.r_2.z(sh.x_2.c(SpecialNewsData::class.java)))
        homeItemPolymorphicData.i(sh.x_2.a(MenuData::class.java), de.r_2.z(sh.x_2.c(MenuData::class.java)))
        homeItemPolymorphicData.i(sh.x_2.a(HeadlineData::class.java), de.r_2.z(sh.x_2.c(HeadlineData::class.java)))
        homeItemPolymorphicData.i(sh.x_2.a(BannerData::class.java), de.r_2.z(sh.x_2.c(BannerData::class.java)))
        homeItemPolymorphicData.i(sh.x_2.a(SocialMediaAccountData::class.java), de.r_2.z(sh.x_2.c(SocialMediaAccountData::class.java)))
        homeItemPolymorphicData.i(sh.x_2.a(SponsorData::class.java), de.r_2.z(sh.x_2.c(SponsorData::class.java)))
        homeItemPolymorphicData.i(sh.x_2.a(HomeMerchData::class.java), de.r_2.z(sh.x_2.c(HomeMerchData::class.java)))
        homeItemPolymorphicData.i(sh.x_2.a(MediaData::class.java), de.r_2.z(sh.x_2.c(MediaData::class.java)))
        homeItemPolymorphicData.b(this)

        // ReservationData、ReservationCategoryData、ReservationOrderableData、ReservationAreaData、TimetableData、SlotData、LaneData、PickupDateData、MerchData、MerchOrderableData、MerchOrderItemData、CartItemData
        val reservationPolymorphicData =
            b2.o_2(sh.x_2.a(ReservationIncludedData::class.java), null)
        // This is the largest group. TimetableData, MerchData and MerchOrderableData also appear
        // as plain data in TimetableApi and MerchApi, so a class can serve both roles.
        reservationPolymorphicData.i(sh.x_2.a(ReservationData::class.java), de.r_2.z(sh.x_2.c(ReservationData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(ReservationCategoryData::class.java), de.r_2.z(sh.x_2.c(ReservationCategoryData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(ReservationOrderableData::class.java), de.r_2.z(sh.x_2.c(ReservationOrderableData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(ReservationAreaData::class.java), de.r_2.z(sh.x_2.c(ReservationAreaData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(TimetableData::class.java), de.r_2.z(sh.x_2.c(TimetableData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(SlotData::class.java), de.r_2.z(sh.x_2.c(SlotData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(LaneData::class.java), de.r_2.z(sh.x_2.c(LaneData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(PickupDateData::class.java), de.r_2.z(sh.x_2.c(PickupDateData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(MerchData::class.java), de.r_2.z(sh.x_2.c(MerchData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(MerchOrderableData::class.java), de.r_2.z(sh.x_2.c(MerchOrderableData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(MerchOrderItemData::class.java), de.r_2.z(sh.x_2.c(MerchOrderItemData::class.java)))
        reservationPolymorphicData.i(sh.x_2.a(CartItemData::class.java), de.r_2.z(sh.x_2.c(CartItemData::class.java)))
        reservationPolymorphicData.b(this)

        // TicketData、TicketTypeData、TicketTypeCategoryData、TicketTypeFestivalDateData、TicketTypeAreaData、PartyData
        val ticketPolymorphicData =
            b2.o_2(sh.x_2.a(TicketIncludedData::class.java), null)
        // These are the concrete classes behind the List<TicketIncludedData> returned by both
        // TicketTransferApi calls.
        ticketPolymorphicData.i(sh.x_2.a(TicketData::class.java), de.r_2.z(sh.x_2.c(TicketData::class.java)))
        ticketPolymorphicData.i(sh.x_2.a(TicketTypeData::class.java), de.r_2.z(sh.x_2.c(TicketTypeData::class.java)))
        ticketPolymorphicData.i(sh.x_2.a(TicketTypeCategoryData::class.java), de.r_2.z(sh.x_2.c(TicketTypeCategoryData::class.java)))
        ticketPolymorphicData.i(sh.x_2.a(TicketTypeFestivalDateData::class.java), de.r_2.z(sh.x_2.c(TicketTypeFestivalDateData::class.java)))
        ticketPolymorphicData.i(sh.x_2.a(TicketTypeAreaData::class.java), de.r_2.z(sh.x_2.c(TicketTypeAreaData::class.java)))
        ticketPolymorphicData.i(sh.x_2.a(PartyData::class.java), de.r_2.z(sh.x_2.c(PartyData::class.java)))
        ticketPolymorphicData.b(this)

        // HomeItem.Menus、HomeItem.Headlines、HomeItem.NoticeBoard、HomeItem.Congestions、
        // HomeItem.NewsItems、HomeItem.MerchItems、HomeItem.MediaItems、HomeItem.Banners、
        // HomeItem.SocialMediaAccounts、HomeItem.Sponsors、HomeItem.Custom
        val homeItemTypePolymorphicData =
            b2.o_2(sh.x_2.a(HomeItem::class.java), null)
        // The base here is HomeItem from the model package, not an api data type. Its eleven
        // entries are all classes nested in HomeItem.
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.Menus::class.java), de.r_2.z(sh.x_2.c(HomeItem.Menus::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.Headlines::class.java), de.r_2.z(sh.x_2.c(HomeItem.Headlines::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.NoticeBoard::class.java), de.r_2.z(sh.x_2.c(HomeItem.NoticeBoard::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.Congestions::class.java), de.r_2.z(sh.x_2.c(HomeItem.Congestions::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.NewsItems::class.java), de.r_2.z(sh.x_2.c(HomeItem.NewsItems::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.MerchItems::class.java), de.r_2.z(sh.x_2.c(HomeItem.MerchItems::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.MediaItems::class.java), de.r_2.z(sh.x_2.c(HomeItem.MediaItems::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.Banners::class.java), de.r_2.z(sh.x_2.c(HomeItem.Banners::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.SocialMediaAccounts::class.java), de.r_2.z(sh.x_2.c(HomeItem.SocialMediaAccounts::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.Sponsors::class.java), de.r_2.z(sh.x_2.c(HomeItem.Sponsors::class.java)))
        homeItemTypePolymorphicData.i(sh.x_2.a(HomeItem.Custom::class.java), de.r_2.z(sh.x_2.c(HomeItem.Custom::class.java)))
        homeItemTypePolymorphicData.b(this)

        // CartItemCreateParam、CartItemUpdateParam、CartItemDeleteParam
        val cartItemPolymorphicData = b2.o_2(sh.x_2.a(CartItemParam::class.java), null)
        // CartItemParam's three classes are registered the same way as the response types above.
        cartItemPolymorphicData.i(sh.x_2.a(CartItemCreateParam::class.java), de.r_2.z(sh.x_2.c(CartItemCreateParam::class.java)))
        cartItemPolymorphicData.i(sh.x_2.a(CartItemUpdateParam::class.java), de.r_2.z(sh.x_2.c(CartItemUpdateParam::class.java)))
        cartItemPolymorphicData.i(sh.x_2.a(CartItemDeleteParam::class.java), de.r_2.z(sh.x_2.c(CartItemDeleteParam::class.java)))
        cartItemPolymorphicData.b(this)
    }.e()

    /**
     * By default the extra module is built from four new, empty hash maps. A caller that has more
     * classes to register passes its own module instead.
     */
    fun createRetrofit(
        extraSerialModule: ri.d_2 = ri.b_2(hashMapOf(), hashMapOf(), hashMapOf(), hashMapOf())
    ): pi.a_2 = de.r_2.c(null, JsonBuilderAction(extraSerialModule), 1)
}
