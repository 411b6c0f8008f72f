/*
 * Mixin interface that gives an implementer Material alert dialogs for confirmations, errors and
 * blocking messages, and tracks one dialog through currentDialog. showMessage replaces the tracked
 * dialog with a non-cancelable one, and showError dismisses it before showing its own dialog.
 * showConfirm leaves the tracked dialog alone.
 */
package app.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.main.getStringByName
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.core.Observable

interface DialogPresenter {
    /**
     * Holds the dialog from showMessage so that a later message or error can dismiss it; the
     * implementer provides the storage.
     */
    var currentDialog: AlertDialog?

    fun showConfirm(context: Context, title: String?, message: String?, okText: String = context.getStringByName("ok_button") ?: "Ok", cancelText: String = context.getStringByName("cancel_button") ?: "Cancel"): Observable<Boolean> {
        // Emits true for the OK button and false for the cancel button or a cancelled dialog, then
        // completes.
        return Observable.create { emitter ->
            MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText) { _, _ -> emitter.onNext(true); emitter.onComplete() }
                .setNegativeButton(cancelText) { _, _ -> emitter.onNext(false); emitter.onComplete() }
                .setOnCancelListener { emitter.onNext(false); emitter.onComplete() }
                .show()
        }
    }

    /**
     * The error dialog is not stored in currentDialog, so a later call cannot dismiss it.
     */
    fun showError(context: Context, title: String?, e: Throwable) {
        currentDialog?.dismiss()
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(e.message)
            .setPositiveButton("Ok", null)
            .show()
    }

    /**
     * Has no buttons and cannot be cancelled, so it stays open until it is dismissed through
     * currentDialog.
     */
    fun showMessage(context: Context, title: String?, message: String?) {
        currentDialog?.dismiss()
        currentDialog = MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .show()
    }
}
