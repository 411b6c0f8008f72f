package ch

import io.reactivex.rxjava3.core.Observable

/** RxJavaPlugins under its minified name: b = onAssembly (no hooks are installed). */
object a_2 {
    fun <T : Any> b(source: Observable<T>): Observable<T> = source
}
