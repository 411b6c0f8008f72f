package ng

/** Names the shipped code gives RxJava 3's Observable (g_2 is its minified name). */
typealias g_2<T> = io.reactivex.rxjava3.core.Observable<T>
typealias Single<T> = io.reactivex.rxjava3.core.Observable<T>
