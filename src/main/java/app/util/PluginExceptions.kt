package app.util

import io.reactivex.rxjava3.plugins.RxJavaPlugins

/** Reports an error that is not handled further, the way RxJava reports undeliverable ones. */
object PluginExceptions {
    @JvmStatic
    fun report(throwable: Throwable) = RxJavaPlugins.onError(throwable)
}
