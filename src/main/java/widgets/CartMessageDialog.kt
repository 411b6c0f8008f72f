/*
 * Shows a two-button Material alert whose title, message and button labels come from the
 * fragment's arguments, and reports the tapped button to the parent fragment. setContent must run
 * before the dialog is created, because onCreateDialog reads the texts back with requireArguments.
 * Keeping the texts in the arguments Bundle, not in fields, lets a recreated fragment rebuild the
 * same dialog.
 */
package widgets

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The "added to cart" message: the cart button and the continue button are reported to the parent
 * fragment, which must be a CartDialogListener.
 */
class CartMessageDialog : DialogFragment() {

    /**
     * Replaces the whole arguments Bundle, so call it before the fragment is added; a null text is
     * stored as null and gives that part no text.
     */
    fun setContent(title: String?, message: String?, cartButton: String?, continueButton: String?) {
        arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
            putString("cart_button", cartButton)
            putString("continue_button", continueButton)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The cast fails when the dialog is shown from an activity (no parent fragment) or from a
        // fragment that is not a CartDialogListener.
        val listener = parentFragment as CartDialogListener
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("cart_button")) { _, _ -> listener.onCartDialogConfirmed(this) }
            .setNegativeButton(args.getString("continue_button")) { _, _ -> listener.onCartDialogCancelled(this) }
            .create()
    }
}
