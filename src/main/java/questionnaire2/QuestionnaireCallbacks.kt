package questionnaire2

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

/** A failed postal-code lookup only leaves the address fields as they are: it is logged. */
object AddressLookupErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.w("Questionnaire", "Address lookup failed", error)
    }
}

/** Error consumers of the questionnaire screens, for Java callers. */
object QuestionnaireCallbacks {
    @JvmField
    val LOG_ERROR: Consumer<Throwable> = AddressLookupErrorHandler
}
