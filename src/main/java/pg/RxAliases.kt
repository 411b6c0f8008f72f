package pg

/** Names the shipped code gives RxJava 3's Disposable (b_2 is its minified name). */
typealias b_2 = io.reactivex.rxjava3.disposables.Disposable
typealias Disposable = io.reactivex.rxjava3.disposables.Disposable
