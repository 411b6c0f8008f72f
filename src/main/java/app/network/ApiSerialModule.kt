/*
 * Holds a SerializersModule that is built once, and a function that makes a kotlinx Json from a
 * JsonBuilderAction given an extra module. The module is assembled in eight groups inside one
 * apply block. Each group opens with b2.o_2 on a base class and null, gets one i call per concrete
 * class, and ends with b(this). The property module holds the value of e() on the apply result.
 * Several group bases are the declared element types of included lists in the Api interfaces, such
 * as TimetableIncludedData in TimetableApi and SpotIncludedData in SpotApi.
 */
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
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * APIのモジュール設定
 */
object ApiSerialModule {
    /**
     * Kotlin runs this initialiser once, when ApiSerialModule is first accessed, so every
     * serializer(...) lookup below happens at that moment. kotlinx.serialization throws when a
     * class has no serializer, so such a failure would surface on that first access rather than on
     * a later request. Inside apply, this is the object from ri.e_2(), and every group hands that
     * object, not itself, to b.
     */
    val module: SerializersModule = ri.e_2().apply {
        // TimetableArtistData、StageData、StageCategoryData、FestivalDateData
        val timetablePolymorphicData =
            b2.o_2(TimetableIncludedData::class, null)
        // In every i call, both arguments name the same class, first through X::class and then
        // through serializer(X::class.java). A new class needs a line of that form, under each
        // base it belongs to.
        timetablePolymorphicData.i(TimetableArtistData::class, serializer(TimetableArtistData::class.java))
        timetablePolymorphicData.i(StageData::class, serializer(StageData::class.java))
        timetablePolymorphicData.i(StageCategoryData::class, serializer(StageCategoryData::class.java))
        timetablePolymorphicData.i(FestivalDateData::class, serializer(FestivalDateData::class.java))
        // Closes the timetable group. Its base, TimetableIncludedData, is also the element type of
        // the included list returned by TimetableApi.loadObservable.
        timetablePolymorphicData.b(this)

        // LinkData、MusicVideoData、ArtistData
        val artistPolymorphicData = b2.o_2(ArtistDetailIncludedData::class, null)
        // Three classes sit under ArtistDetailIncludedData. When adding one, keep the class list
        // in the comment above in step with these i lines.
        artistPolymorphicData.i(LinkData::class, serializer(LinkData::class.java))
        artistPolymorphicData.i(MusicVideoData::class, serializer(MusicVideoData::class.java))
        artistPolymorphicData.i(ArtistData::class, serializer(ArtistData::class.java))
        // Every group ends with a call of this form, made after all of that group's i calls.
        artistPolymorphicData.b(this)

        // SpotCategoryData、GroundOverlayData、AreaData
        val spotPolymorphicData =
            b2.o_2(SpotIncludedData::class, null)
        // SpotIncludedData types the included list of both SpotApi calls. GroundOverlayData and
        // AreaData here correspond to the include_ground_overlay and include_area flags that
        // getSpot always sends.
        spotPolymorphicData.i(SpotCategoryData::class, serializer(SpotCategoryData::class.java))
        spotPolymorphicData.i(GroundOverlayData::class, serializer(GroundOverlayData::class.java))
        spotPolymorphicData.i(AreaData::class, serializer(AreaData::class.java))
        spotPolymorphicData.b(this)

        // NewsData、SpecialNewsData、MenuData、HeadlineData、BannerData、SocialMediaAccountData、SponsorData、HomeMerchData、MediaData
        val homeItemPolymorphicData =
            b2.o_2(HomeItemIncludedData::class, null)
        // Nine classes sit under HomeItemIncludedData, the included element type of HomeApi.get.
        // MediaData is one of them, although MediaApi.fetch returns it directly as a list without
        // this base.
        homeItemPolymorphicData.i(NewsData::class, serializer(NewsData::class.java))
        homeItemPolymorphicData.i(SpecialNewsData::class, serializer(SpecialNewsData::class.java))
        homeItemPolymorphicData.i(MenuData::class, serializer(MenuData::class.java))
        homeItemPolymorphicData.i(HeadlineData::class, serializer(HeadlineData::class.java))
        homeItemPolymorphicData.i(BannerData::class, serializer(BannerData::class.java))
        homeItemPolymorphicData.i(SocialMediaAccountData::class, serializer(SocialMediaAccountData::class.java))
        homeItemPolymorphicData.i(SponsorData::class, serializer(SponsorData::class.java))
        homeItemPolymorphicData.i(HomeMerchData::class, serializer(HomeMerchData::class.java))
        homeItemPolymorphicData.i(MediaData::class, serializer(MediaData::class.java))
        // Closes the home-included group. The later HomeItem group uses a different base and its
        // own class list.
        homeItemPolymorphicData.b(this)

        // ReservationData、ReservationCategoryData、ReservationOrderableData、ReservationAreaData、TimetableData、SlotData、LaneData、PickupDateData、MerchData、MerchOrderableData、MerchOrderItemData、CartItemData
        val reservationPolymorphicData =
            b2.o_2(ReservationIncludedData::class, null)
        // ReservationIncludedData has the largest group, twelve classes, spanning reservations,
        // timetables, slots, lanes, pickup dates, merch and cart items.
        reservationPolymorphicData.i(ReservationData::class, serializer(ReservationData::class.java))
        reservationPolymorphicData.i(ReservationCategoryData::class, serializer(ReservationCategoryData::class.java))
        reservationPolymorphicData.i(ReservationOrderableData::class, serializer(ReservationOrderableData::class.java))
        reservationPolymorphicData.i(ReservationAreaData::class, serializer(ReservationAreaData::class.java))
        // TimetableData is also the top-level data type of TimetableApi.loadObservable.
        reservationPolymorphicData.i(TimetableData::class, serializer(TimetableData::class.java))
        reservationPolymorphicData.i(SlotData::class, serializer(SlotData::class.java))
        reservationPolymorphicData.i(LaneData::class, serializer(LaneData::class.java))
        reservationPolymorphicData.i(PickupDateData::class, serializer(PickupDateData::class.java))
        // MerchData is also the data element type of MerchApi.fetch. MerchOrderableData, two lines
        // below, types the included list of MerchApi.getMerchItemDetail.
        reservationPolymorphicData.i(MerchData::class, serializer(MerchData::class.java))
        reservationPolymorphicData.i(MerchOrderableData::class, serializer(MerchOrderableData::class.java))
        reservationPolymorphicData.i(MerchOrderItemData::class, serializer(MerchOrderItemData::class.java))
        reservationPolymorphicData.i(CartItemData::class, serializer(CartItemData::class.java))
        reservationPolymorphicData.b(this)

        // TicketData、TicketTypeData、TicketTypeCategoryData、TicketTypeFestivalDateData、TicketTypeAreaData、PartyData
        val ticketPolymorphicData =
            b2.o_2(TicketIncludedData::class, null)
        // TicketIncludedData types the included list returned by both TicketTransferApi calls, and
        // six classes sit under it.
        ticketPolymorphicData.i(TicketData::class, serializer(TicketData::class.java))
        ticketPolymorphicData.i(TicketTypeData::class, serializer(TicketTypeData::class.java))
        ticketPolymorphicData.i(TicketTypeCategoryData::class, serializer(TicketTypeCategoryData::class.java))
        ticketPolymorphicData.i(TicketTypeFestivalDateData::class, serializer(TicketTypeFestivalDateData::class.java))
        ticketPolymorphicData.i(TicketTypeAreaData::class, serializer(TicketTypeAreaData::class.java))
        ticketPolymorphicData.i(PartyData::class, serializer(PartyData::class.java))
        ticketPolymorphicData.b(this)

        // HomeItem.Menus、HomeItem.Headlines、HomeItem.NoticeBoard、HomeItem.Congestions、
        // HomeItem.NewsItems、HomeItem.MerchItems、HomeItem.MediaItems、HomeItem.Banners、
        // HomeItem.SocialMediaAccounts、HomeItem.Sponsors、HomeItem.Custom
        val homeItemTypePolymorphicData =
            b2.o_2(HomeItem::class, null)
        // HomeItem comes from the model package, unlike the other bases. Its members are nested
        // types, named through HomeItem in both arguments of each call.
        homeItemTypePolymorphicData.i(HomeItem.Menus::class, serializer(HomeItem.Menus::class.java))
        homeItemTypePolymorphicData.i(HomeItem.Headlines::class, serializer(HomeItem.Headlines::class.java))
        homeItemTypePolymorphicData.i(HomeItem.NoticeBoard::class, serializer(HomeItem.NoticeBoard::class.java))
        homeItemTypePolymorphicData.i(HomeItem.Congestions::class, serializer(HomeItem.Congestions::class.java))
        homeItemTypePolymorphicData.i(HomeItem.NewsItems::class, serializer(HomeItem.NewsItems::class.java))
        homeItemTypePolymorphicData.i(HomeItem.MerchItems::class, serializer(HomeItem.MerchItems::class.java))
        homeItemTypePolymorphicData.i(HomeItem.MediaItems::class, serializer(HomeItem.MediaItems::class.java))
        homeItemTypePolymorphicData.i(HomeItem.Banners::class, serializer(HomeItem.Banners::class.java))
        homeItemTypePolymorphicData.i(HomeItem.SocialMediaAccounts::class, serializer(HomeItem.SocialMediaAccounts::class.java))
        homeItemTypePolymorphicData.i(HomeItem.Sponsors::class, serializer(HomeItem.Sponsors::class.java))
        homeItemTypePolymorphicData.i(HomeItem.Custom::class, serializer(HomeItem.Custom::class.java))
        // Eleven nested HomeItem types are listed, and a new HomeItem subtype needs its own line
        // before this call.
        homeItemTypePolymorphicData.b(this)

        // CartItemCreateParam、CartItemUpdateParam、CartItemDeleteParam
        val cartItemPolymorphicData = b2.o_2(CartItemParam::class, null)
        // CartItemParam is the only base whose members are named as params rather than data, one
        // each for create, update and delete.
        cartItemPolymorphicData.i(CartItemCreateParam::class, serializer(CartItemCreateParam::class.java))
        cartItemPolymorphicData.i(CartItemUpdateParam::class, serializer(CartItemUpdateParam::class.java))
        cartItemPolymorphicData.i(CartItemDeleteParam::class, serializer(CartItemDeleteParam::class.java))
        // This is the last group in the block. After the closing brace below, e() is called on the
        // apply result, so a new group has to go above that brace.
        cartItemPolymorphicData.b(this)
    }.e()

    /**
     * By default the extra module is the empty module, EmptySerializersModule(). A caller that has more
     * classes to register passes its own module instead.
     */
    fun createRetrofit(
        extraSerialModule: SerializersModule = EmptySerializersModule()
    ): Json = Json(builderAction = JsonBuilderAction(extraSerialModule))
}
