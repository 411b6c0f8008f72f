/*
 * Forwards each call to the ContextUtilsKt static of the same or a close name and adds no logic,
 * so results, nulls and failures are whatever that function gives. Most helpers come in two forms:
 * an extension on the receiver, and a plain function that takes the receiver as its first
 * argument. @JvmName gives one form a separate JVM name, because both forms would otherwise
 * compile to the same static signature in this file's class. In most pairs the plain form is
 * renamed; getPrefs is the exception.
 */
package app.main

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Size
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.festival.Customer2
import app.network.ApiClient
import app.reservation.ReservationNavigator
import app.ui.AnalyticsEvent
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.model.Image
import com.stripe.android.PaymentSessionConfig
import com.stripe.android.Stripe
import io.reactivex.rxjava3.core.Single
import theme.StageColors
import com.google.android.material.badge.BadgeDrawable

// Kotlin forms of the ContextUtilsKt statics: extension forms, plus plain forms where callers use them.

fun Context.getStringByName(name: String?): String? = ContextUtilsKt.getStringByName(this, name)
/**
 * Without this name, both forms would compile to getStringByName(Context, String) and clash;
 * Kotlin callers still write getStringByName.
 */
@JvmName("getStringByNamePlain")
fun getStringByName(context: Context, name: String?): String? = ContextUtilsKt.getStringByName(context, name)

/**
 * The nullable colour comes back exactly as ContextUtilsKt returns it, so each caller picks its
 * own fallback.
 */
fun Context.resolveStageColor(name: String?): Int? = ContextUtilsKt.resolveStageColor(this, name)
@JvmName("resolveStageColorPlain")
fun resolveStageColor(context: Context, name: String?): Int? = ContextUtilsKt.resolveStageColor(context, name)

/**
 * There is only an extension form here, and unlike the colour lookups it takes a non-null name.
 */
fun Context.getStageColors(name: String): StageColors? = ContextUtilsKt.getStageColors(this, name)

fun Context.getColorByName(name: String?): Int? = ContextUtilsKt.getColorByName(this, name)

fun Context.getColorCompat(id: Int): Int = ContextUtilsKt.getColorCompat(this, id)

/**
 * Only the plain form is here; the extension form is getDrawableById in DrawableExtensions.kt.
 */
fun getDrawable(context: Context, id: Int): Drawable? = ContextUtilsKt.getDrawable(context, id)

fun Context.getDrawableByName(name: String?): Drawable? = ContextUtilsKt.getDrawableByName(this, name)
@JvmName("getDrawableByNamePlain")
fun getDrawableByName(context: Context, name: String?): Drawable? = ContextUtilsKt.getDrawableByName(context, name)

fun Context.getDividerDrawable(): Drawable? = ContextUtilsKt.getDividerDrawable(this)
@JvmName("getDividerDrawablePlain")
fun getDividerDrawable(context: Context): Drawable? = ContextUtilsKt.getDividerDrawable(context)

fun Context.getNamedImage(name: String): Image = ContextUtilsKt.getNamedImage(this, name)

fun Context.getLayoutId(name: String): Int = ContextUtilsKt.getLayoutId(this, name)

/**
 * The result is a Float, so callers that need whole pixels truncate it, as the lineup carousel
 * does with toInt().
 */
fun Context.dpToPx(dp: Float): Float = ContextUtilsKt.dpToPx(this, dp)
@JvmName("dpToPxPlain")
fun dpToPx(context: Context, dp: Float): Float = ContextUtilsKt.dpToPx(context, dp)

fun View.dpToPxForView(value: Float): Float = ContextUtilsKt.dpToPxForView(this, value)

fun Context.getScreenWidthDp(): Int = ContextUtilsKt.getScreenWidthDp(this)

fun Context.getScreenWidthPx(): Int = ContextUtilsKt.getScreenWidthPx(this)
@JvmName("getScreenWidthPxPlain")
fun getScreenWidthPx(context: Context): Int = ContextUtilsKt.getScreenWidthPx(context)

fun Context.isTablet(): Boolean = ContextUtilsKt.isTablet(this)

fun Context.getMetaDataInt(key: String): Int = ContextUtilsKt.getMetaDataInt(this, key)
@JvmName("getMetaDataIntPlain")
fun getMetaDataInt(context: Context, key: String): Int = ContextUtilsKt.getMetaDataInt(context, key)

fun Context.fileExists(name: String): Boolean = ContextUtilsKt.fileExists(this, name)
@JvmName("fileExistsPlain")
fun fileExists(context: Context, name: String): Boolean = ContextUtilsKt.fileExists(context, name)

fun Context.writeTextFile(name: String, content: String) = ContextUtilsKt.writeTextFile(this, name, content)

fun Context.readFileAsString(name: String): String = ContextUtilsKt.readFileAsString(this, name)

fun Context.getAppVersion(): String = ContextUtilsKt.getAppVersion(this)

fun Context.getUserAgent(): String = ContextUtilsKt.getUserAgent(this)

fun Context.getDeepLinkUri(path: String): Uri? = ContextUtilsKt.getDeepLinkUri(this, path)

/**
 * In this pair the plain function keeps the JVM name getPrefs and the extension becomes
 * getPrefsExtension; otherwise both would compile to getPrefs(Context).
 */
fun getPrefs(context: Context): SharedPreferences = ContextUtilsKt.getPrefs(context)
@JvmName("getPrefsExtension")
fun Context.getPrefs(): SharedPreferences = ContextUtilsKt.getPrefs(this)

fun Context.getAppState(): PresenterWithWeakView? = ContextUtilsKt.getAppState(this)
@JvmName("getAppStatePlain")
fun getAppState(context: Context): PresenterWithWeakView? = ContextUtilsKt.getAppState(context)

fun Context.getPrimaryConfig(): ReservationNavigator? = ContextUtilsKt.getPrimaryConfig(this)
@JvmName("getPrimaryConfigPlain")
fun getPrimaryConfig(context: Context): ReservationNavigator? = ContextUtilsKt.getPrimaryConfig(context)

fun checkApplication(context: Context) = ContextUtilsKt.checkApplication(context)

fun Context.logAnalyticsEvent(event: AnalyticsEvent) = ContextUtilsKt.logAnalyticsEvent(this, event)

/**
 * Generic over Fragment subclasses, so it can be called on any concrete fragment. After erasure
 * both forms take a Fragment, which is why the plain form needs its own JVM name.
 */
fun <T : Fragment> T.logUriEvent(uri: Uri) = ContextUtilsKt.logUriEvent(this, uri)
@JvmName("logUriEventPlain")
fun <T : Fragment> logUriEvent(fragment: T, uri: Uri) = ContextUtilsKt.logUriEvent(fragment, uri)

/**
 * Takes an Activity rather than a Context, and passes the nullable uri on without checking it.
 */
fun openPlayer(activity: Activity, uri: Uri?) = ContextUtilsKt.openPlayer(activity, uri)

fun Context.openCustomTab(uri: Uri?) = ContextUtilsKt.openCustomTab(this, uri)
@JvmName("openCustomTabPlain")
fun openCustomTab(context: Context, uri: Uri?) = ContextUtilsKt.openCustomTab(context, uri)

fun openUri(context: Context, uri: Uri?) = ContextUtilsKt.openUri(context, uri)

/**
 * MainActivityNames adds visible() and gone() as further names for these same statics.
 */
fun View.setVisible() = ContextUtilsKt.setVisible(this)
@JvmName("setVisiblePlain")
fun setVisible(view: View) = ContextUtilsKt.setVisible(view)

fun View.setGone() = ContextUtilsKt.setGone(this)
@JvmName("setGonePlain")
fun setGone(view: View) = ContextUtilsKt.setGone(view)

/**
 * bindLikeState in LineupItemViews uses this to hide the like mark of an artist that has no slots
 * while keeping its space.
 */
fun View.setInvisible() = ContextUtilsKt.setInvisible(this)
@JvmName("setInvisiblePlain")
fun setInvisible(view: View) = ContextUtilsKt.setInvisible(view)

fun View.hideKeyboard() = ContextUtilsKt.hideKeyboard(this)
@JvmName("hideKeyboardPlain")
fun hideKeyboard(view: View) = ContextUtilsKt.hideKeyboard(view)

fun Size.aspectRatio(): Float = ContextUtilsKt.aspectRatio(this)
@JvmName("aspectRatioPlain")
fun aspectRatio(size: Size): Float = ContextUtilsKt.aspectRatio(size)

fun latitudeToMercator(latitude: Double): Double = ContextUtilsKt.latitudeToMercator(latitude)

fun <T> singletonList(element: T): List<T> = ContextUtilsKt.singletonList(element)

/**
 * The BadgeDrawable it returns has the type that attachNavigationTint accepts as its tint, which
 * may also be null there.
 */
fun setupNavigationTint(toolbar: Toolbar, tint: Int, drawable: Drawable?): BadgeDrawable =
    ContextUtilsKt.setupNavigationTint(toolbar, tint, drawable)

fun attachNavigationTint(toolbar: Toolbar, tint: BadgeDrawable?, drawable: Drawable?) =
    ContextUtilsKt.attachNavigationTint(toolbar, tint, drawable)

fun createPaymentConfig(): PaymentSessionConfig = ContextUtilsKt.createPaymentConfig()

/**
 * Builds the Stripe client as a Single from the application, the ApiClient and the customer; this
 * wrapper neither subscribes to it nor sets a scheduler.
 */
fun createStripe(application: FespliApplication, api: ApiClient, customer: Customer2): Single<Stripe> =
    ContextUtilsKt.createStripe(application, api, customer)
