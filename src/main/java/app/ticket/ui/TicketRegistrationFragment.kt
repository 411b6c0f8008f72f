/*
 * One class plays two roles, chosen by showsDialog. Shown as a dialog, it builds the toolbar
 * sheet, puts a second instance of itself in the container and stacks later pages there through
 * showFragment. Embedded, it builds the form and submits it. Each view creation reads the
 * registration type from the primary config. That type decides which form fields show and which
 * page follows a successful submit. Pages reach the sheet through parentFragment cast to
 * FragmentDisplayer, and the new registration is dispatched to the host state before the next page
 * is shown.
 */
package app.ticket.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.action.Action
import app.action.ReservationAction
import app.festival.TicketRegistration
import app.main.FragmentDisplayer
import app.main.getPrimaryConfig
import app.main.setGone
import app.parcel.AppHelpers
import app.ui.DialogPresenter
import app.ui.TextBinding
import app.ui.applySchedulers
import bindings.FragmentTicketRegistrationBinding
import bindings.FragmentTicketRegistrationDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.api.TicketRegistrationParams
import com.solbevia.fespli.reservation.TicketRegistrationAuthType
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable
import tracking.ScreenTracker

/**
 * Ticket registration. Shown as a sheet (the "ticket_registration" link) it is the host of the
 * registration pages; added to the sheet's container it is the first page: the reference number
 * and phone number are sent, then CallbackDispatcher shows the next page (the found tickets, or the
 * SMS code page for code registration).
 */
class TicketRegistrationFragment : BottomSheetDialogFragment(), DialogPresenter, FragmentDisplayer,
    TicketRegistrationHost, View.OnClickListener {
    override var currentDialog: AlertDialog? = null

    /** The app's registration type: ordinal 0 registers at once, 1 confirms an SMS code first. */
    @JvmField var registrationType: TicketRegistrationAuthType = TicketRegistrationAuthType.REFERENCE_HUMBER
    private var disposable: Disposable? = null
    /**
     * This stays null until the view exists. onClick turns a missing input or text into an empty
     * string with orEmpty.
     */
    private var referenceNumberInput: EditText? = null
    private var phoneNumberInput: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val state = AppHelpers.getActivityHost(this)?.state
        // A non-null authType from the primary config replaces the type. Otherwise the current
        // value stays, starting from REFERENCE_HUMBER.
        registrationType = inflater.context.getPrimaryConfig()?.authType ?: registrationType
        if (showsDialog) {
            val binding = FragmentTicketRegistrationDialogBinding.inflate(inflater, container, false)
            binding.colors = state?.colors
            binding.root.findViewById<Toolbar>(R.id.ticket_registration_toolbar).apply {
                title = AppHelpers.getPreference(this@TicketRegistrationFragment, "ticket_registration_title")
                setNavigationIcon(R.drawable.close)
                setNavigationOnClickListener {
                    // Example: after one submit the back stack holds one entry, so the first tap
                    // returns to the form and the second closes the sheet.
                    if (childFragmentManager.backStackEntryCount > 0) childFragmentManager.popBackStack() else dismiss()
                }
            }
            // Only on first creation; after a recreation the child fragment manager restores the
            // container's pages itself.
            if (savedInstanceState == null) {
                // A DialogFragment added to a container has showsDialog false, so this inner
                // instance takes the form branch below.
                childFragmentManager.beginTransaction().replace(R.id.ticket_registration_container, TicketRegistrationFragment()).commit()
            }
            return binding.root
        }
        val binding = FragmentTicketRegistrationBinding.inflate(inflater, container, false)
        binding.colors = state?.colors
        binding.strings = state?.strings
        val view = binding.root
        val byCode = registrationType == TicketRegistrationAuthType.CODE
        TextBinding.setText(view.findViewById(R.id.ticket_registration_description),
            AppHelpers.getPreference(this, if (byCode) "ticket_registration_code_description" else "ticket_registration_description"))
        TextBinding.setText(view.findViewById(R.id.ticket_registration_reference_number_label), AppHelpers.getPreference(this, "ticket_registration_reference_number"))
        TextBinding.setText(view.findViewById(R.id.ticket_registration_phone_number_label), AppHelpers.getPreference(this, "ticket_registration_phone_number"))
        referenceNumberInput = view.findViewById(R.id.ticket_registration_reference_number_input)
        phoneNumberInput = view.findViewById(R.id.ticket_registration_phone_number_input)
        // Code registration asks for the phone number only; the code comes by SMS.
        if (byCode) {
            view.findViewById<TextView>(R.id.ticket_registration_reference_number_label).setGone()
            referenceNumberInput?.setGone()
        }
        view.findViewById<TextView>(R.id.ticket_registration_submit_button).apply {
            text = AppHelpers.getPreference(this@TicketRegistrationFragment, "ticket_registration_submit")
            setOnClickListener(this@TicketRegistrationFragment)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Only the sheet instance is tracked, so the embedded form does not record a second screen
        // view.
        if (showsDialog) ScreenTracker.track(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running submit so its callbacks do not run after the view is gone.
        disposable?.dispose()
        disposable = null
    }

    /** The submit button: creates the registration. */
    override fun onClick(v: View?) {
        val context = context ?: return
        // Without a context or an api the tap is ignored and no progress dialog appears.
        val api = AppHelpers.getActivityHost(this)?.state?.api ?: return
        // The type travels with the request. The reference number is read even when its input is
        // hidden for code registration.
        val params = TicketRegistrationParams(
            registrationType,
            phoneNumberInput?.text?.toString().orEmpty(),
            referenceNumberInput?.text?.toString().orEmpty()
        )
        showMessage(context, context.getString(R.string.progress_title), "")
        disposable = api.ticketRegistrationApi.createTicketRegistration(params)
            .applySchedulers()
            .subscribe({ resource ->
                currentDialog?.dismiss()
                // When fromResponse gives null, the form stays shown with the progress dialog
                // dismissed.
                val registration = TicketRegistration.fromResponse(resource.data) ?: return@subscribe
                val host = AppHelpers.getActivityHost(this)
                // For the embedded form this is the sheet instance. With no such parent, the state
                // is still dispatched but no page is shown.
                val displayer = parentFragment as? FragmentDisplayer
                // Ordinal 0 is registered at once and shows the tickets; ordinal 1 waits for the
                // SMS code first.
                when (registrationType.ordinal) {
                    0 -> {
                        host?.dispatch(Action.Reservation(ReservationAction.AuthTicketRegistration(registration)))
                        displayer?.showFragment(RegistrationInfoFragment(), "ticket_registration_tickets")
                    }
                    // Code registration is stored as new only; ConfirmationFragment dispatches it
                    // as authenticated once the SMS code is accepted.
                    1 -> {
                        host?.dispatch(Action.Reservation(ReservationAction.NewTicketRegistration(registration)))
                        displayer?.showFragment(ConfirmationFragment(), "auth_registration")
                    }
                }
            }, { e -> showError(context, null, e) })
    }

    /** Pages are stacked in the sheet's container. */
    override fun showFragment(fragment: Fragment, tag: String) {
        // Each page becomes a back stack entry under its tag; the toolbar's navigation checks this
        // stack's entry count.
        childFragmentManager.beginTransaction()
            .replace(R.id.ticket_registration_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun onRegistrationComplete() {
        // Closes the whole sheet, with every stacked page in it.
        dismiss()
    }
}
