/*
 * Package-internal aliases that expose store registry fields, store saves, model factory methods,
 * and presenter, app state, API client and timetable members under the names this package's
 * updaters call. Almost all of them delegate straight to the member they wrap. No top-level value
 * is cached, so every call reads through to the receiver at the time it is made.
 */
package com.solbevia.fespli.service

import app.storage.CartStore
import app.storage.NotificationStore
import app.storage.StoreRegistry
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.HelpAttributes
import com.solbevia.fespli.api.HelpCategoryAttributes
import com.solbevia.fespli.api.InformationAttributes
import com.solbevia.fespli.api.InformationCategoryAttributes
import com.solbevia.fespli.api.InformationRelationships
import com.solbevia.fespli.api.HelpRelationships
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.data.PassStore
import com.solbevia.fespli.model.Help
import com.solbevia.fespli.model.HelpCategory
import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.InformationCategory
import com.solbevia.fespli.model.MerchOrderItem
import com.solbevia.fespli.model.Notification
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.PickupDate
import android.content.Context
import com.solbevia.fespli.model.Cart

// The registry's stores and the model converters under the names the updaters of this package use.

internal val StoreRegistry.carts get() = cartStore
internal val StoreRegistry.colors get() = colorStore
internal val StoreRegistry.congestions get() = congestionStore
internal val StoreRegistry.drawables get() = drawableStore
internal val StoreRegistry.help get() = helpStore
internal val StoreRegistry.media get() = mediaStore
internal val StoreRegistry.merches get() = merchesStore
internal val StoreRegistry.merchOrders get() = merchOrderStore
internal val StoreRegistry.notices get() = noticeStore
internal val StoreRegistry.sessionStore get() = notificationStore
internal val StoreRegistry.questionnaires get() = questionnaireStore
internal val StoreRegistry.reservationOrders get() = reservationStore
internal val StoreRegistry.tickets get() = ticketStore

/**
 * Each storing alias calls the store's save with the same arguments.
 */
internal fun CartStore.update(carts: List<Cart>) = save(carts)
internal fun NotificationStore.storeNotifications(context: Context, notifications: List<Notification>) = save(context, notifications)
internal fun PassStore.storePasses(passes: List<Pass>) = save(passes)

/**
 * This alias and fromIncluded below reach the same fromIncludedList call, so either name gives the
 * same result.
 */
internal fun PickupDate.Companion.fromResponse(included: List<ReservationIncludedData>) = fromIncludedList(included)
internal fun PickupDate.Companion.fromIncluded(included: List<ReservationIncludedData>) = fromIncludedList(included)
internal fun MerchOrderItem.Companion.fromIncluded(included: List<ReservationIncludedData>) = fromIncludedData(included)
/**
 * Each from overload passes the resource to fromResource, together with the category list for help
 * and information.
 */
internal fun HelpCategory.Companion.from(resource: APIResource<*, List<APIResourceData<HelpCategoryAttributes, Nothing>>, *>) = fromResource(resource)
internal fun Help.Companion.from(resource: APIResource<List<APIResourceData<HelpAttributes, HelpRelationships>>, *, *>, categories: List<HelpCategory>) =
    fromResource(resource, categories)
internal fun InformationCategory.Companion.from(resource: APIResource<*, List<APIResourceData<InformationCategoryAttributes, Nothing>>, *>) = fromResource(resource)
internal fun Information.Companion.from(resource: APIResource<List<APIResourceData<InformationAttributes, InformationRelationships>>, *, *>, categories: List<InformationCategory>) =
    fromResource(resource, categories)
/**
 * Map state comes from the spot response through fromResponse.
 */
internal fun app.festival.MapStateData.Companion.from(
    response: APIResource<List<APIResourceData<com.solbevia.fespli.api.SpotAttributes, com.solbevia.fespli.api.SpotRelationships>>, List<com.solbevia.fespli.api.SpotIncludedData>, com.solbevia.fespli.api.MapMeta>
) = fromResponse(response)

/**
 * isAttached() and isReady() both read the same isAttached property.
 */
internal fun app.main.PresenterWithWeakView.isAttached() = isAttached
internal fun app.main.PresenterWithWeakView.isReady() = isAttached

/** The signed-in session: the access token is the one UserStore keeps under "token". */
internal class Session(val accessToken: String)
/**
 * Builds a new Session on every read and fetches the token from userStore's preferences each time,
 * so a stored change shows up on the next access.
 */
internal val app.action.AppState.session get() = Session(stores.userStore.preferences.getString("token", null) ?: "")
internal val app.action.AppState.preferences get() = sharedPreferences

internal val app.network.ApiClient.questionnaires get() = questionnaireApi
/**
 * asString builds the key with buildKey, and getResults loads results with loadResults, on every
 * call.
 */
internal fun app.festival.QuestionnaireResultKey.asString() = buildKey()
internal fun app.storage.QuestionnaireResultStore.getResults() = loadResults()

/**
 * Writing isFavorite writes isLiked on the item itself, so anything holding that item sees the
 * change.
 */
internal var com.solbevia.fespli.model.TimetableItem.isFavorite
    get() = isLiked
    set(value) { isLiked = value }
internal fun app.festival.TimetableState.indexesOf(itemIds: List<Int>) = indexesFor(itemIds)
internal val ce.TimetableItemEntity.isFavorited get() = isLiked
internal val ce.TimetableItemEntity.itemId get() = id

/** Kotlin 2 rejects the deprecated form; same result. */
internal fun String.toLowerCase(locale: java.util.Locale): String = lowercase(locale)

/**
 * The unchecked cast changes only the static type, restating the included list as nullable; the
 * same resource object is passed on.
 */
@Suppress("UNCHECKED_CAST")
internal fun com.solbevia.fespli.model.ReservationOrder.Companion.fromResourceList(
    resource: APIResource<List<APIResourceData<com.solbevia.fespli.api.ReservationOrderAttributes, com.solbevia.fespli.api.ReservationOrderRelationships>>, List<ReservationIncludedData>, com.solbevia.fespli.api.APIResourceMeta>
) = fromResourceList(resource as APIResource<List<APIResourceData<com.solbevia.fespli.api.ReservationOrderAttributes, com.solbevia.fespli.api.ReservationOrderRelationships>>, List<ReservationIncludedData>?, com.solbevia.fespli.api.APIResourceMeta>)
