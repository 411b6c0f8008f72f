package app.sideeffects

import io.reactivex.rxjava3.core.Observable

/** `Observable.error(Exception(message))`; the label names the call for logs only. */
object ErrorResults {
    fun <T : Any> error(message: String, label: String): Observable<T> = Observable.error(Exception(message))
}
