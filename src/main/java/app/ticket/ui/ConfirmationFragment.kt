/*
 * Sends the code typed on this page to update the stored registration. On success the confirmed
 * registration is dispatched to the host state, and the parent, when it is a FragmentDisplayer,
 * stacks the found-tickets page. A progress dialog covers the request and is dismissed when a
 * response arrives. Errors go to showError. The request's Disposable is kept so that onDestroyView
 * can stop it.
 */
package app.ticket.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.action.Action
import app.action.ReservationAction
import app.festival.TicketRegistration
import app.main.FragmentDisplayer
import app.parcel.AppHelpers
import app.ui.DialogPresenter
import app.ui.TextBinding
import app.ui.applySchedulers
import bindings.FragmentTicketRegistrationAuthBinding
import com.solbevia.fespli.api.TicketRegistrationAuthParams
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The SMS code page of a code registration: the code confirms the stored new registration, then
 * CallbackDispatcher shows the found tickets.
 */
class ConfirmationFragment : Fragment(), DialogPresenter, View.OnClickListener {
    override var currentDialog: AlertDialog? = null
    private var disposable: Disposable? = null
    private lateinit var codeInput: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTicketRegistrationAuthBinding.inflate(inflater, container, false)
        // The colors come from the activity host's state; with no host the binding's colors stay
        // null.
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val view = binding.root
        TextBinding.setText(view.findViewById(R.id.ticket_registration_auth_description), AppHelpers.getPreference(this, "ticket_registration_auth_description"))
        codeInput = view.findViewById(R.id.ticket_registration_auth_code_input)
        view.findViewById<TextView>(R.id.ticket_registration_auth_submit_button).apply {
            text = AppHelpers.getPreference(this@ConfirmationFragment, "ticket_registration_auth_submit")
            setOnClickListener(this@ConfirmationFragment)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing drops a request that is still running, so its callbacks no longer run against
        // a destroyed view.
        disposable?.dispose()
        disposable = null
    }

    override fun onClick(v: View?) {
        // If context, host state, api or stored registration is missing, the tap does nothing and
        // no progress dialog appears.
        val context = context ?: return
        val state = AppHelpers.getActivityHost(this)?.state ?: return
        val api = state.api ?: return
        val registration = state.reservation.ticketRegistration ?: return
        showMessage(context, context.getString(R.string.progress_title), "")
        // The input text is sent exactly as typed; an empty field still sends a request.
        disposable = api.ticketRegistrationApi.updateTicketRegistration(registration.id, TicketRegistrationAuthParams(codeInput.text.toString()))
            .applySchedulers()
            .subscribe({ resource ->
                currentDialog?.dismiss()
                // When fromResponse gives null, the flow ends here with the progress dialog
                // already gone and this page still shown.
                val confirmed = TicketRegistration.fromResponse(resource.data) ?: return@subscribe
                // The dispatch comes before the page change, because the next page reads the
                // registration token from the host state when it loads.
                AppHelpers.getActivityHost(this)?.dispatch(Action.Reservation(ReservationAction.AuthTicketRegistration(confirmed)))
                (parentFragment as? FragmentDisplayer)?.showFragment(RegistrationInfoFragment(), "ticket_registration_tickets")
            }, { e -> showError(context, null, e) })
    }
}
