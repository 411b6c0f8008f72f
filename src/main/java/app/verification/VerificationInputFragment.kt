/*
 * Collects a value from the user and requests a verification of the type set through
 * withVerificationType. The button hides the keyboard, shows progress, and sends
 * requestUserVerification with the typed text, passing the result and the error to two
 * UserVerificationResultConsumer instances. Tapping the space view or pressing Enter in the field
 * only hides the keyboard, and the keyboard is also hidden in onStop. The screen label is built
 * from the lowercase type name.
 */
package app.verification

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil.inflate
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solbevia.fespli.api.UserVerificationParams
import com.solbevia.fespli.model.UserVerificationType
import databinding.FragmentUserVerificationBinding
import app.parcel.activityHost as appStore
import app.parcel.getPreference as localizedString
import fm.radiocrazy.R
import handlers.UserVerificationResultConsumer
import app.main.Labeled
import app.main.hideKeyboard
import app.ui.DialogPresenter
import app.ui.applySchedulers

class VerificationInputFragment : Fragment(),
    DialogPresenter, View.OnClickListener, View.OnKeyListener, Labeled {

    private var verificationType: UserVerificationType? = null

    /**
     * Assigned in onCreateView and used by the listeners and by onStop.
     */
    lateinit var editText: TextInputEditText
    lateinit var button: MaterialButton
    lateinit var space: View

    private var actionBar: AlertDialog? = null

    /**
     * Must be called before the fragment attaches, because onAttach reads the arguments. It
     * replaces any existing arguments bundle.
     */
    fun withVerificationType(type: UserVerificationType): VerificationInputFragment {
        this.arguments = Bundle().apply {
            putParcelable(ARG_VERIFICATION_TYPE, type)
        }
        // Returns this, so it can chain as VerificationInputFragment().withVerificationType(type).
        return this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if withVerificationType was never called. Then the button does nothing and
        // label is empty.
        verificationType = arguments?.getParcelable<UserVerificationType>(ARG_VERIFICATION_TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = inflate<FragmentUserVerificationBinding>(
            inflater,
            R.layout.fragment_user_verification,
            container,
            false
        )
        binding.colors = this.appStore?.state?.colors
        binding.strings = this.appStore?.state?.strings
        val v = binding.root
        val label = v.findViewById<TextView>(R.id.user_verification_label)
        val textInput = v.findViewById<TextInputLayout>(R.id.user_verification_text_input)
        editText = v.findViewById(R.id.user_verification_edit_text)
        button = v.findViewById(R.id.user_verification_button)
        space = v.findViewById(R.id.user_verification_space)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        button.setOnClickListener(this)
        space.setOnClickListener(this)
        // Enter in the field is handled by onKey below.
        editText.setOnKeyListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard when the fragment stops, so it does not stay open over the next
        // screen.
        editText.hideKeyboard()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.user_verification_button -> {
                editText.hideKeyboard()
                val client = this.appStore?.state?.api
                client?.userVerificationApi?.let { api ->
                    verificationType?.let { type ->
                        val value = editText.text.toString()
                        val params = UserVerificationParams(value)
                        showProgress(
                            requireContext(),
                            null,
                            requireContext().getString(R.string.progress_title)
                        )
                        // The type goes in lowercase, for example "registration". The consumer
                        // built with the type gets the result, and the one built with the context
                        // gets the error.
                        api.requestUserVerification(type.name.lowercase(), params)
                            .applySchedulers()
                            .subscribe(
                                UserVerificationResultConsumer(this@VerificationInputFragment, type),
                                UserVerificationResultConsumer(this@VerificationInputFragment, requireContext())
                            )
                    }
                }
            }

            // The space view acts as a tap-outside area that dismisses the keyboard.
            R.id.user_verification_space -> {
                editText.hideKeyboard()
            }

            else -> {
            }
        }
    }

    override val label: String
        get() {
            return verificationType?.let { type ->
                val typeName = type.name.lowercase()
                // For REGISTRATION, this looks up "user_verification_registration_title"; a null
                // lookup or a null type yields "".
                localizedString("user_verification_${typeName}_title")
            } ?: ""
        }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key code is checked, not the event action, so Enter hides the keyboard on both
        // key down and key up.
        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                when (v?.id) {
                    R.id.user_verification_edit_text -> {
                        editText.hideKeyboard()
                        // Consumes Enter from the field, so it does not reach the text input.
                        true
                    }

                    else -> {
                        false
                    }
                }
            }

            else -> {
                // Every other key returns false, so normal typing reaches the field.
                false
            }
        }
    }

    companion object {
        private const val ARG_VERIFICATION_TYPE = "verification_type"
    }

    /**
     * Stores the dialog DialogPresenter tracks in actionBar.
     */
    override var currentDialog: AlertDialog?
        get() = actionBar
        set(currentDialog) {
            actionBar = currentDialog
        }
}
