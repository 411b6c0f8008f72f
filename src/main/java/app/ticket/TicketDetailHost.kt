/*
 * Shows a party's detail for a reservation inside a dialog whose child fragments share one
 * container. onCreateView builds the first PartyDetailFragment from the arguments. Later pages
 * from showFragment replace it and go on the back stack, while a link dispatches OpenUrl to the
 * activity host and dismisses the dialog.
 */
package app.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.action.Action
import app.main.BackStackFragmentView
import app.parcel.AppHelpers
import bindings.FragmentPartyDetailDialogBinding
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R

/**
 * Full-screen dialog of a party reservation: the party detail (arguments "reservation", "ticket",
 * "party") with the reservation pages it opens stacked above it.
 */
class TicketDetailHost : DialogFragment(), BackStackFragmentView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the dialog the app theme in place of the default dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPartyDetailDialogBinding.inflate(inflater, container, false)
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val args = arguments
        val reservation = args?.getParcelable<Reservation>("reservation")
        val party = args?.getParcelable<Party>("party")
        // On recreation the child fragment manager restores the detail page itself, so the page is
        // added only on first creation; without a reservation or a party the container stays
        // empty.
        if (savedInstanceState == null && reservation != null && party != null) {
            val fragment = PartyDetailFragment().withArguments(
                PartyDetailFragment.PartyDetailMode.ForReservation(reservation), args.getParcelable<Ticket>("ticket"), party)
            // The first page is not put on the back stack, so it stays the bottom page under those
            // that showFragment adds.
            childFragmentManager.beginTransaction().replace(R.id.party_detail_dialog_container, fragment, "party_detail").commit()
        }
        return binding.root
    }

    fun close() {
        dismiss()
    }

    override fun showFragment(fragment: Fragment, tag: String) {
        // Each page shown here goes on the back stack, so popping it brings back the page it
        // replaced.
        childFragmentManager.beginTransaction()
            .replace(R.id.party_detail_dialog_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** A link leaves the dialog for the screen that shows it. */
    override fun showLink(link: DeepLink) {
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(link))
        close()
    }

    /**
     * The dialog adds nothing to the action bar.
     */
    override fun inflateMenu(menu: ActionBar, inflater: LayoutInflater) {
    }
}
