package app.verification

import android.content.Context
import app.ui.DialogPresenter

/** The verification screens' progress dialog: DialogPresenter's non-cancelable message dialog. */
fun DialogPresenter.showProgress(context: Context, title: String?, message: String?) = showMessage(context, title, message)
