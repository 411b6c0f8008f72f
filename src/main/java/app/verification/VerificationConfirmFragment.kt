/*
 * Shows a pending verification's description and lets the user either re-request it or confirm it.
 * The verification type and verification are read from the fragment arguments in onAttach. Once
 * the view exists, the fragment listens to appStore events; an OpenUrl event that resolves to an
 * internal Route.UserVerification triggers confirmUserVerification with that route's id and code
 * while a progress dialog is shown. The button re-sends requestUserVerification for the
 * verification's identifier, and both the back key and the Up item route through a confirmation
 * keyed by the lowercase type name.
 */
package app.verification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil.inflate
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.api.UserVerificationConfirmParams
import com.solbevia.fespli.api.UserVerificationParams
import com.solbevia.fespli.model.UserVerification
import com.solbevia.fespli.model.UserVerificationType
import databinding.FragmentUserVerificationConfirmBinding
import app.dispatch.MultiCallback
import app.parcel.activityHost as appStore
import app.parcel.getPreference as localizedString
import app.festival.LinkTarget
import app.festival.Route
import fm.radiocrazy.R
import handlers.UserVerificationResultConsumer
import app.main.Labeled
import app.action.ViewEvent as AppEvent
import state.store.Subscription
import app.ui.DialogPresenter
import app.ui.applySchedulers
import app.ui.TextBinding

/**
 * Shows the verification message, re-sends the request on button tap, and confirms with the code
 * from an in-app UserVerification link.
 */
class VerificationConfirmFragment : Fragment(),
    DialogPresenter, View.OnClickListener, Labeled {

    /**
     * Read from the arguments in onAttach. When null, both confirm and re-send do nothing, while
     * back handling falls back to REGISTRATION.
     */
    private var verificationType: UserVerificationType? = null

    /**
     * Supplies the description shown in textView and the identifier used when re-sending. When
     * null, the button tap is ignored.
     */
    private var verification: UserVerification? = null

    /**
     * Both views are assigned in onCreateView, so reading them before then throws.
     */
    private lateinit var textView: TextView
    private lateinit var button: MaterialButton

    /**
     * The appStore event subscription, which lives from onViewCreated until onDestroyView.
     */
    private var subscription: Subscription? = null

    /**
     * Backing storage for currentDialog, which DialogPresenter reads and writes.
     */
    private var actionBar: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        verificationType = arguments?.getParcelable<UserVerificationType>(ARG_VERIFICATION_TYPE)
        verification = arguments?.getParcelable(ARG_VERIFICATION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = inflate<FragmentUserVerificationConfirmBinding>(
            inflater,
            R.layout.fragment_user_verification_confirm,
            container,
            false
        )
        // Colors and strings come from the host's state and stay null when there is no host.
        binding.colors = this.appStore?.state?.colors
        binding.strings = this.appStore?.state?.strings
        val v = binding.root
        textView = v.findViewById(R.id.user_verification_confirm_text)
        button = v.findViewById(R.id.user_verification_confirm_button)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops any earlier subscription first, so a repeated onViewCreated cannot leave two
        // listeners that would each send a confirm request for one link.
        subscription?.unsubscribe()
        subscription = appStore?.subscribe { event, _ ->
            when (event) {
                is AppEvent.OpenUrl -> {
                    // Only an internal-app target whose link is Route.UserVerification leads to a
                    // request; every other URL or target falls into the empty branches.
                    when (val target = event.url.resolve(requireContext())) {
                        is LinkTarget.InternalApp -> {
                            val route = target.link
                            if (route is Route.UserVerification) {
                                val id = route.id
                                val code = route.code
                                // Captured once here so that the callbacks below receive the same
                                // context.
                                val context = requireContext()
                                appStore?.state?.api?.userVerificationApi
                                    ?.let { api ->
                                        verificationType?.let { type ->
                                            val typeName = type.name.lowercase()
                                            // A link without a code still sends a confirm request,
                                            // with an empty code.
                                            val params = UserVerificationConfirmParams(code ?: "")
                                            // The progress dialog is opened before the request is
                                            // built and subscribed.
                                            showProgress(
                                                requireContext(),
                                                null,
                                                requireContext().getString(R.string.progress_title)
                                            )
                                            // The route id goes into the call as a string, next to
                                            // the lowercase type name such as "registration". The
                                            // first subscriber handles the result and the second
                                            // handles the error.
                                            api.confirmUserVerification(typeName, id.toString(), params)
                                                .applySchedulers()
                                                .subscribe(
                                                    MultiCallback(
                                                        this@VerificationConfirmFragment,
                                                        type,
                                                        context,
                                                        typeName,
                                                    ),
                                                    UserVerificationResultConsumer(
                                                        this@VerificationConfirmFragment,
                                                        context,
                                                    ),
                                                )
                                        }
                                    }
                            }
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        }
        button.setOnClickListener(this)
        // Sets the verification's description, or null when no verification was passed.
        TextBinding.setText(textView, verification?.description)
        getContext()?.let { context ->
            val type = (verificationType ?: UserVerificationType.REGISTRATION)
                .name
                .lowercase()
            // The root view must be focusable and focused to receive the back key that
            // VerificationBackKeyListener handles.
            view.isFocusableInTouchMode = true
            view.requestFocus()
            view.setOnKeyListener(VerificationBackKeyListener(this,
                context,
                type
            ))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val context = requireContext()
        // Falls back to REGISTRATION, so the alert key is always complete, for example
        // "user_verification_confirm_registration_back_alert".
        val type = (verificationType ?: UserVerificationType.REGISTRATION)
            .name
            .lowercase()
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up item never leaves the screen directly; it shows a confirm dialog whose
                // answer goes to VerificationResultConsumer with argument 2.
                showConfirm(
                    context,
                    null,
                    localizedString("user_verification_confirm_${type}_back_alert")
                ).subscribe(
                    VerificationResultConsumer(this@VerificationConfirmFragment, 2)
                )
                // Consumes the Up event so that no further handling runs.
                return true
            }

            else -> {
                return false
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.user_verification_confirm_button -> {
                // Needs the API, the type and the verification identifier; if any of them is null,
                // the tap is ignored without feedback.
                appStore?.state?.api?.userVerificationApi?.let { api ->
                    verificationType?.let { type ->
                        verification?.identifier?.let { target ->
                            val typeName = type.name.lowercase()
                            val params = UserVerificationParams(target)
                            val context = requireContext()
                            showProgress(
                                context,
                                null,
                                requireContext().getString(R.string.progress_title)
                            )
                            // Re-requests verification for the same identifier. Result and error
                            // each go to a VerificationResultConsumer, with arguments 0 and 1.
                            api.requestUserVerification(typeName, params)
                                .applySchedulers()
                                .subscribe(
                                    VerificationResultConsumer(this@VerificationConfirmFragment, 0),
                                    VerificationResultConsumer(this@VerificationConfirmFragment, 1)
                                )
                        }
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Returns the Labeled default unchanged.
     */
    override val sortOrder: Int?
        get() = super.sortOrder

    override val label: String
        get() {
            // Falls back to an empty title when the lookup returns null.
            return localizedString("user_verification_confirm_title") ?: ""
        }

    companion object {
        /**
         * These are the keys onAttach reads, so a bundle built with other keys leaves both fields
         * null.
         */
        private const val ARG_VERIFICATION_TYPE = "verification_type"
        private const val ARG_VERIFICATION = "verification"
    }

    override var currentDialog: AlertDialog?
        get() = actionBar
        set(currentDialog) {
            actionBar = currentDialog
        }
}
