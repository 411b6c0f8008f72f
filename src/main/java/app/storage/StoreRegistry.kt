/*
 * Creates one instance of each store for a single event. Content stores are keyed by the event id,
 * and user, ticket, order, cart, pass and draft stores read and write the given shared
 * preferences.
 */
package app.storage

import android.content.SharedPreferences
import com.solbevia.fespli.data.PassStore

public class StoreRegistry(
    eventId: String,
    preferences: SharedPreferences,
) {
    public val localizableStringStore: LocalizableStringStore = LocalizableStringStore(eventId)

    public val colorStore: ColorStore = ColorStore(eventId)

    public val drawableStore: DrawableStore = DrawableStore(eventId)

    /**
     * Preference-backed stores and most others are vars, so a caller can swap one out after
     * construction; the first three are fixed.
     */
    public var userStore: UserStore = UserStore(preferences)

    public var ticketStore: TicketStore = TicketStore(preferences)

    public var reservationStore: ReservationOrderStore = ReservationOrderStore(preferences)

    public var cartStore: CartStore = CartStore(preferences)

    public var merchOrderStore: MerchOrderStore = MerchOrderStore(preferences)

    public var passStore: PassStore = PassStore(preferences)

    /**
     * Exposed to Java as a plain field instead of through getter and setter methods.
     */
    @JvmField var mapStore: MapStore = MapStore(eventId)

    public var homeStore: HomeStore = HomeStore(eventId)

    public var informationStore: InformationStore = InformationStore(eventId)

    public var helpStore: HelpStore = HelpStore(eventId)

    public var notificationStore: NotificationStore = NotificationStore(eventId)

    public var noticeStore: NoticeStore = NoticeStore(eventId)

    public var congestionStore: CongestionsStore = CongestionsStore(eventId)

    public var questionnaireStore: QuestionnaireStore = QuestionnaireStore(eventId)

    public var merchesStore: MerchesStore = MerchesStore(eventId)

    public var mediaStore: MediaStore = MediaStore(eventId)

    public var draftStore: QuestionnaireResultStore = QuestionnaireResultStore(preferences)
}
