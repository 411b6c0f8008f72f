package rx

import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Disposes every disposable of the container and the container itself (CompositeDisposable.dispose). */
fun CompositeDisposable.disposeAll() = dispose()
