package app.pass.view

import android.content.DialogInterface
import app.action.Action
import app.parcel.AppHelpers
import app.ui.applySchedulers
import com.solbevia.fespli.model.Pass
import fm.radiocrazy.R

/**
 * The OK button of the pass confirm dialogs: kind 0 uses the pass, kind 1 cancels it. The returned
 * pass replaces its copy in the sheet's bundle and the store hears of it.
 */
class PassConfirmListener(val sheet: PassDetailSheet, val pass: Pass, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val context = sheet.context ?: return
        val api = AppHelpers.getActivityHost(sheet)?.state?.api ?: return
        sheet.showMessage(context, context.getString(R.string.progress_title), "")
        val request = if (kind == 0) api.passApi.use(pass.id) else api.passApi.cancel(pass.id)
        request.applySchedulers().subscribe({ resource ->
            // The dialog is dismissed even when the resource does not parse into a Pass.
            sheet.currentDialog?.dismiss()
            val updated = Pass.fromResource(resource) ?: return@subscribe
            sheet.passBundle?.update(updated)
            // A cancel reports the pass that was asked for, a use the returned one.
            AppHelpers.getActivityHost(sheet)?.dispatch(if (kind == 0) Action.PassUpdated(updated) else Action.PassCanceled(pass))
            sheet.refreshItems()
        }, { e -> sheet.showError(context, null, e) })
    }
}
