package app.storage

import android.content.SharedPreferences
import com.solbevia.fespli.data.PassStore

/**
 * Stores built from eventId and stores built from the shared preferences live side by side. The
 * val stores are fixed once built, but the var stores can be reassigned later, so callers should
 * read them each time rather than keep a copy.
 */
public class StoreRegistry(
    eventId: String,
    preferences: SharedPreferences,
) {
    public val itemStore: LocalizableStringStore = LocalizableStringStore(eventId)

    public val contentStore: ColorStore = ColorStore(eventId)

    public val catalogStore: DrawableStore = DrawableStore(eventId)

    public var cartStore: UserStore = UserStore(preferences)

    public var orderStore: TicketStore = TicketStore(preferences)

    public var reservationOrderStore: ReservationOrderStore = ReservationOrderStore(preferences)

    public var ticketStore: CartStore = CartStore(preferences)

    public var profileStore: MerchOrderStore = MerchOrderStore(preferences)

    public var passStore: PassStore = PassStore(preferences)

    public var userStore: MapStore = MapStore(eventId)

    public var settingsStore: HomeStore = HomeStore(eventId)

    public var notificationStore: InformationStore = InformationStore(eventId)

    public var favoriteStore: HelpStore = HelpStore(eventId)

    public var sessionStore: NotificationStore = NotificationStore(eventId)

    public var venueStore: NoticeStore = NoticeStore(eventId)

    public var eventStore: CongestionsStore = CongestionsStore(eventId)

    public var ratingStore: QuestionnaireStore = QuestionnaireStore(eventId)

    public var feedStore: MerchesStore = MerchesStore(eventId)

    public var cacheStore: MediaStore2 = MediaStore2(eventId)

    public var draftStore: QuestionnaireResultStore = QuestionnaireResultStore(preferences)
}
