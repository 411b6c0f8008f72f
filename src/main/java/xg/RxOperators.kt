package xg

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Supplier

/** RxJava 3 operators under the minified class names the shipped code calls (k_2 just, e_2 error, l_2 map). */
fun <T : Any> k_2(value: T): Observable<T> = Observable.just(value)

fun <T : Any> e_2(error: Supplier<out Throwable>, unused: Int): Observable<T> = Observable.error(error)

fun <T : Any, R : Any> l_2(source: Observable<T>, mapper: Function<in T, out R>): Observable<R> = source.map(mapper)
