/*
 * Gives other names to existing members. The Menu2 and User properties read existing fields, and
 * the Context and View helpers call the same ContextUtilsKt statics as ContextExtensions, so both
 * sets of names behave alike.
 */
package app.main

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import app.reservation.ReservationNavigator
import com.solbevia.fespli.model.Menu2
import com.solbevia.fespli.model.User

// Other names MainActivity and the screens use for existing members and helpers.

val Menu2.menuId: Int get() = navigationId
val Menu2.tag: String get() = fragmentTag

val User.isLoggedIn: Boolean get() = !isAnonymous()

fun Context.sharedPreferences(): SharedPreferences = ContextUtilsKt.getPrefs(this)
fun Context.ticketConfig(): ReservationNavigator? = ContextUtilsKt.getPrimaryConfig(this)
fun Context.deepLinkUri(path: String): Uri? = ContextUtilsKt.getDeepLinkUri(this, path)
/**
 * Computed on every access and never cached.
 */
val Activity.rootContentView: View get() = getRootContentView(this)

fun View.gone() = ContextUtilsKt.setGone(this)
fun View.visible() = ContextUtilsKt.setVisible(this)
