/*
 * Shows a coach overlay as a full-screen dialog with no title and a transparent background. Its
 * button tells the target fragment, if that fragment is a CoachDialogListener, and then dismisses
 * the dialog.
 */
package app.schedule.slot

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import fm.radiocrazy.R

class CoachDialogFragment : DialogFragment(),
    View.OnClickListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = Dialog(requireActivity())
        // Window features must be requested before setContentView, so this comes first.
        builder.window?.requestFeature(Window.FEATURE_NO_TITLE)
        builder.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        builder.setContentView(R.layout.coach_dialog)
        builder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The button exists only after setContentView has inflated coach_dialog.
        val dismissButton: MaterialButton = builder.findViewById(R.id.coach_dialog_button)
        dismissButton.setOnClickListener(this)
        return builder
    }

    override fun onClick(v: View?) {
        // The target fragment is whatever the showing code set. If it is not a listener, the
        // dialog is simply dismissed.
        val parent = targetFragment
        if (parent is CoachDialogListener) {
            parent.onCoachDismissed()
        }
        dismiss()
    }
}
