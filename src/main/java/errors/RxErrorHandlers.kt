package errors

import app.log.logDebug
import io.reactivex.rxjava3.functions.Consumer

/**
 * Error consumers for subscriptions whose failure only needs logging.
 */
object RxErrorHandlers {
    /** Logs the error and otherwise ignores it. */
    @JvmField
    val onError: Consumer<Throwable> = Consumer { error -> logDebug("Request failed: $error") }
}
