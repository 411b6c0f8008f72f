package state.store

/**
 * Returned by Store.subscribe; callers end it under any of the three names.
 */
interface Subscription {
    fun dispose()

    fun unsubscribe() = dispose()

    fun cancel() = dispose()
}
