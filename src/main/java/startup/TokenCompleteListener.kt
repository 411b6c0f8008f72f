package startup

import app.action.Action
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.solbevia.fespli.FespliApplication

/**
 * Hands the FCM token, once Firebase delivers it, to the store; a failed request dispatches nothing.
 */
class TokenCompleteListener(private val application: FespliApplication) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            task.result?.let { application.store.dispatch(Action.ReceiveFcmToken(it)) }
        }
    }
}
