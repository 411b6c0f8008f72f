/*
 * Hosts the sign-in flow as a dialog whose content is a child fragment stack inside
 * signin_container, starting with a verification input fragment for SIGNIN. The depth of that back
 * stack drives both navigation controls. At depth 1 the left button shows a close icon and
 * dismisses the dialog, and any deeper it shows a back arrow and pops one entry. The back key pops
 * in the same way, but at the root it calls checkApplication instead of dismissing. The dialog
 * cannot be cancelled, is full screen on phones, and clears the MainActivity's current dialog when
 * it is dismissed.
 */
package signin

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import bindings.FragmentSigninBinding2

import com.google.android.material.button.MaterialButton

import fm.radiocrazy.R

import app.parcel.activityHost

import app.main.MainActivity
import app.verification.VerificationInputFragment
import com.solbevia.fespli.model.UserVerificationType
import app.main.checkApplication
import app.main.getDrawable
import app.main.isTablet
import app.main.setGone

class SignInDialogFragment : DialogFragment(), FragmentManager.OnBackStackChangedListener, View.OnClickListener,
    DialogInterface.OnKeyListener {

    private lateinit var toolbar: Toolbar

    lateinit var leftButton: ImageButton
    private lateinit var titleTextView: TextView
    private lateinit var rightButton: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is created, so it is called here; tablets keep the
        // default dialog style.
        if (!requireContext().isTablet()) {
            setStyle(STYLE_NORMAL, R.style.FespliTheme_FullScreenDialog)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        // Routes key presses through onKey, so the back key is handled by this fragment's own
        // stack logic.
        setOnKeyListener(this@SignInDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentSigninBinding2>(
            inflater,
            R.layout.fragment_signin,
            container,
            false
        )
        binding.colors = activityHost?.state?.colors

        val view = binding.root

        val containerView = view.findViewById<View>(R.id.signin_container)

        toolbar = view.findViewById(R.id.signin_toolbar)

        leftButton = view.findViewById(R.id.signin_left_button)
        titleTextView = view.findViewById(R.id.signin_title)
        rightButton = view.findViewById(R.id.signin_right_button)

        // Paired with the removal in onDestroyView, so a recreated view does not register a second
        // listener.
        childFragmentManager.addOnBackStackChangedListener(this)

        leftButton.setOnClickListener(this@SignInDialogFragment)
        rightButton.setOnClickListener(this@SignInDialogFragment)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        childFragmentManager.removeOnBackStackChangedListener(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // After the base dismissal, clearCurrentDialog is called only when the host activity is a
        // MainActivity.
        super.onDismiss(dialog)

        (activity as? MainActivity)?.clearCurrentDialog()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return when {
            // Only key-down events are handled, so one press acts once and not again on release.
            event == null || event.action != KeyEvent.ACTION_DOWN -> false

            keyCode == KeyEvent.KEYCODE_BACK -> {
                // At the root screen the back key is consumed without leaving the dialog.
                if (childFragmentManager.backStackEntryCount == 1) {
                    checkApplication(requireContext())
                } else {
                    childFragmentManager.popBackStack()
                }

                true
            }

            else -> false
        }
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart, so outside touches and the default back handling cannot close the
        // dialog; back presses are left to onKey.
        isCancelable = false

        // The root fragment's commit is asynchronous, so the icon may be refreshed again by
        // onBackStackChanged once the root entry is added.
        updateButtons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root sign-in screen is the verification input; it is the back stack's first entry.
        if (childFragmentManager.findFragmentById(R.id.signin_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.signin_container, VerificationInputFragment().withVerificationType(UserVerificationType.SIGNIN), "user_verification")
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onBackStackChanged() {
        updateButtons()
    }

    private fun updateButtons() {
        // Returns without changes when the fragment has no context.
        val context = context ?: return

        if (childFragmentManager.backStackEntryCount == 1) {
            leftButton.setImageDrawable(getDrawable(context, R.drawable.close))
        } else {
            leftButton.setImageDrawable(getDrawable(context, R.drawable.abc_ic_ab_back_material))
        }

        // The title and right button are hidden on every update, whatever the depth.
        titleTextView.setGone()
        rightButton.setGone()
    }

    override fun onClick(view: View?) {
        view ?: return

        if (view.id == R.id.signin_left_button) {
            // For example, at a depth of 3 a tap pops back to depth 2, and the back stack listener
            // then updates the icon.
            if (childFragmentManager.backStackEntryCount == 1) {
                dismiss()
            } else {
                childFragmentManager.popBackStack()
            }
        }
    }

    companion object

}
