package app.useredit

import android.content.Context
import app.main.getStringByName
import io.reactivex.rxjava3.functions.Consumer

/**
 * A failed profile save: closes the progress dialog and tells the user.
 */
class ErrorHandlers(private val fragment: UserEditFragment, private val context: Context) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        fragment.currentDialog?.dismiss()
        fragment.showError(context, context.getStringByName("user_edit_save_failed"), error)
    }
}
