package app

import android.content.Context

// Names some background services import from the package `app`.

/** The app store. */
typealias AppStore = app.main.PresenterWithWeakView

fun getMetaDataInt(context: Context, key: String): Int = app.main.getMetaDataInt(context, key)
