package app.admission

import android.view.ViewGroup
import app.main.PresenterWithWeakView
import app.main.getAppState

/** Finds the app store from an adapter's parent view. */
object AdapterContext {
    @JvmStatic
    fun getStore(parent: ViewGroup): PresenterWithWeakView? = parent.context.getAppState()
}
