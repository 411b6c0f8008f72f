package app.sideeffects

import app.action.AppState
import app.action.ViewEvent
import app.main.PresenterWithWeakView
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription

/**
 * The one Twitter holder: the store the Twitter screens dispatch to and the running token request,
 * which is let go once the store reports the Twitter log-in callback handled.
 */
object TwitterConnectHandler {
    var store: PresenterWithWeakView? = null
        set(value) {
            field = value
            TicketCallbackHolder.store = value
        }
    var subscription: Subscription? = null
    var disposable: Disposable? = null

    fun handleEvent(event: ViewEvent, state: AppState) {
        when (event) {
            is ViewEvent.CompleteHandleTwitterLogInCallback, is ViewEvent.ConnectedTwitterToken,
            is ViewEvent.FailedToConnectTwitterToken -> {
                disposable?.dispose()
                disposable = null
            }
            else -> {}
        }
    }
}
