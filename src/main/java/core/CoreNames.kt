package core

import android.content.Context
import android.content.SharedPreferences
import app.main.AppLog
import app.main.ContextUtilsKt
import theme.StageColors

// Names fm.radiocrazy.Application uses for the app.main helpers.

fun Context.getStageColors(name: String): StageColors? = ContextUtilsKt.getStageColors(this, name)

fun Context.preferences(): SharedPreferences = ContextUtilsKt.getPrefs(this)

/** The holder of the ticket-detail header provider (≡ AppLog.logger). */
object Logger {
    var instance: app.logging.Logger
        get() = AppLog.logger
        set(value) { AppLog.logger = value }
}

/** The launcher activity's base: all behaviour is in app.main.MainActivity. */
typealias BaseMainActivity = app.main.MainActivity
