package app.sideeffects

import app.main.PresenterWithWeakView
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The Twitter holder as the Java callbacks read it (static fields): the store is the one
 * TwitterConnectHandler is given; subscription is the running token invalidation.
 */
object TicketCallbackHolder {
    @JvmField
    var store: PresenterWithWeakView? = null

    @JvmField
    var subscription: Disposable? = null
}
