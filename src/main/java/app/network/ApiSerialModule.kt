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
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/**
 * APIのモジュール設定
 */
object ApiSerialModule {
    /**
     * Initialised once, on first use of ApiSerialModule, because it is a property of an object.
     * Each group below registers the concrete classes of one polymorphic base class.
     */
    val module: SerializersModule = SerializersModule {
        // TimetableArtistData、StageData、StageCategoryData、FestivalDateData
        polymorphic(TimetableIncludedData::class) {
            subclass(TimetableArtistData::class)
            subclass(StageData::class)
            subclass(StageCategoryData::class)
            subclass(FestivalDateData::class)
        }
        // LinkData、MusicVideoData、ArtistData
        polymorphic(ArtistDetailIncludedData::class) {
            subclass(LinkData::class)
            subclass(MusicVideoData::class)
            subclass(ArtistData::class)
        }
        // SpotCategoryData、GroundOverlayData、AreaData
        polymorphic(SpotIncludedData::class) {
            // GroundOverlayData and AreaData are the included types that MapAPI.getSpot asks for
            // through include_ground_overlay and include_area.
            subclass(SpotCategoryData::class)
            subclass(GroundOverlayData::class)
            subclass(AreaData::class)
        }
        // NewsData、SpecialNewsData、MenuData、HeadlineData、BannerData、SocialMediaAccountData、SponsorData、HomeMerchData、MediaData
        polymorphic(HomeItemIncludedData::class) {
            // MediaData is also returned directly as a data list by MediaAPI.fetch. One class may
            // be listed under a base here and also be used as plain data elsewhere.
            subclass(NewsData::class)
            subclass(SpecialNewsData::class)
            subclass(MenuData::class)
            subclass(HeadlineData::class)
            subclass(BannerData::class)
            subclass(SocialMediaAccountData::class)
            subclass(SponsorData::class)
            subclass(HomeMerchData::class)
            subclass(MediaData::class)
        }
        // ReservationData、ReservationCategoryData、ReservationOrderableData、ReservationAreaData、TimetableData、SlotData、LaneData、PickupDateData、MerchData、MerchOrderableData、MerchOrderItemData、CartItemData
        polymorphic(ReservationIncludedData::class) {
            // This is the largest group. TimetableData, MerchData and MerchOrderableData also appear
            // as plain data in TimetableAPI and MerchAPI, so a class can serve both roles.
            subclass(ReservationData::class)
            subclass(ReservationCategoryData::class)
            subclass(ReservationOrderableData::class)
            subclass(ReservationAreaData::class)
            subclass(TimetableData::class)
            subclass(SlotData::class)
            subclass(LaneData::class)
            subclass(PickupDateData::class)
            subclass(MerchData::class)
            subclass(MerchOrderableData::class)
            subclass(MerchOrderItemData::class)
            subclass(CartItemData::class)
        }
        // TicketData、TicketTypeData、TicketTypeCategoryData、TicketTypeFestivalDateData、TicketTypeAreaData、PartyData
        polymorphic(TicketIncludedData::class) {
            // These are the concrete classes behind the List<TicketIncludedData> returned by both
            // TicketTransferAPI calls.
            subclass(TicketData::class)
            subclass(TicketTypeData::class)
            subclass(TicketTypeCategoryData::class)
            subclass(TicketTypeFestivalDateData::class)
            subclass(TicketTypeAreaData::class)
            subclass(PartyData::class)
        }
        // HomeItem.Menus、HomeItem.Headlines、HomeItem.NoticeBoard、HomeItem.Congestions、
        // HomeItem.NewsItems、HomeItem.MerchItems、HomeItem.MediaItems、HomeItem.Banners、
        // HomeItem.SocialMediaAccounts、HomeItem.Sponsors、HomeItem.Custom
        polymorphic(HomeItem::class) {
            // The base here is HomeItem from the model package, not an api data type. Its eleven
            // entries are all classes nested in HomeItem.
            subclass(HomeItem.Menus::class)
            subclass(HomeItem.Headlines::class)
            subclass(HomeItem.NoticeBoard::class)
            subclass(HomeItem.Congestions::class)
            subclass(HomeItem.NewsItems::class)
            subclass(HomeItem.MerchItems::class)
            subclass(HomeItem.MediaItems::class)
            subclass(HomeItem.Banners::class)
            subclass(HomeItem.SocialMediaAccounts::class)
            subclass(HomeItem.Sponsors::class)
            subclass(HomeItem.Custom::class)
        }
        // CartItemCreateParam、CartItemUpdateParam、CartItemDeleteParam
        polymorphic(CartItemParam::class) {
            // CartItemParam's three classes are registered the same way as the response types above.
            subclass(CartItemCreateParam::class)
            subclass(CartItemUpdateParam::class)
            subclass(CartItemDeleteParam::class)
        }
    }

    /**
     * By default no extra module is added. A caller that has more classes to register passes
     * its own module instead.
     */
    fun createRetrofit(
        extraSerialModule: SerializersModule = EmptySerializersModule()
    ): Json = Json(builderAction = SerializersModuleConfigurator(extraSerialModule))
}

/** The base module of every [Json] that [createJson] makes. */
val baseSerializersModule: SerializersModule get() = ApiSerialModule.module

/** The one Json factory of the app (API responses, stores, seed data). */
fun createJson(): Json = ApiSerialModule.createRetrofit()
