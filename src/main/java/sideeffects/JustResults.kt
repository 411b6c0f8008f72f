package sideeffects

import io.reactivex.rxjava3.core.Observable

/** `Observable.just(value)`; the label names the call for logs only. */
object JustResults {
    fun <T : Any> just(value: T, label: String): Observable<T> = Observable.just(value)
}
