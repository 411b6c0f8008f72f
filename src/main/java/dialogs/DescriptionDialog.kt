/*
 * Shows a Material alert dialog from strings kept in the fragment arguments, so they survive
 * re-creation; setContent must run first, as requireArguments throws when there are none.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A plain message dialog: a title, a message, an OK button and, when given, a cancel button.
 */
class DescriptionDialog : DialogFragment() {

    fun setContent(title: String?, message: String?, okButton: String?, cancelButton: String?) {
        arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
            putString("ok_button", okButton)
            putString("cancel_button", cancelButton)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("ok_button") ?: "OK", null)
            .apply { args.getString("cancel_button")?.let { setNegativeButton(it, null) } }
            .create()
    }
}
