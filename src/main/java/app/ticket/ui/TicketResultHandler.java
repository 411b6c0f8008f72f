/*
 * Handles ticket results for a registration info screen, with the index choosing the role: 0
 * rebuilds the ticket list from a fetched resource, 1 handles a failed fetch, and any other index
 * completes a ticket registration. Success and failure of the fetch both end the pull-to-refresh
 * spinner. Completing a registration closes the open dialog, shows an optional message, sends the
 * new tickets to the store, and unwinds the parent's fragment stack in a way that depends on the
 * parent's type.
 */
package app.ticket.ui;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.action.Action;
import app.log.DebugLogKt;
import app.admission.AdmissionFragment;
import app.admission.AdmissionRegistrationFragment;
import app.parcel.AppHelpers;
import app.reservation.ReservationFragment;
import app.reservation.ReservationsFragment;
import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.model.Ticket;

import fm.radiocrazy.R;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import state.store.Store;

public final class TicketResultHandler implements Consumer<Object> {
    public final RegistrationInfoFragment fragment;
    /**
     * 0 handles fetched tickets, 1 a fetch error, and anything else a finished registration; the
     * argument must be an APIResource, a Throwable or an APIResource respectively.
     */
    public final int index;

    public TicketResultHandler(RegistrationInfoFragment registrationInfoFragment, int index) {
        this.index = index;
        this.fragment = registrationInfoFragment;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // Set only in the admission branch; it stays null otherwise.
        AdmissionRegistrationFragment registrationFragment = null;
        switch (this.index) {
            case 0:
                RegistrationInfoFragment registrationInfoFragment = this.fragment;
                APIResource resource = (APIResource) obj;
                RegistrationInfoFragment.Companion companion = RegistrationInfoFragment.Companion;
                Intrinsics.checkNotNullParameter(registrationInfoFragment, "this$0");
                Ticket.Companion companion2 = Ticket.Companion;
                Intrinsics.checkNotNullExpressionValue(resource, "it");
                List<Ticket> tickets = companion2.createFromResource(resource);
                // Clearing first replaces the previous contents rather than appending, so the list
                // is always the header, one item per ticket, then the footer; with no tickets it
                // holds just the header and footer.
                registrationInfoFragment.items.clear();
                registrationInfoFragment.items.add(RegistrationItem.HeaderItem.INSTANCE);
                ArrayList arrayList = registrationInfoFragment.items;
                ArrayList arrayList2 = new ArrayList(tickets.size());
                Iterator ticketIterator = tickets.iterator();
                while (ticketIterator.hasNext()) {
                    // Each ticket is wrapped with the flag set to true.
                    arrayList2.add(new RegistrationItem.TicketItem((Ticket) ticketIterator.next(), true));
                }
                arrayList.addAll(arrayList2);
                registrationInfoFragment.items.add(RegistrationItem.FooterItem.INSTANCE);
                RecyclerView recyclerView = registrationInfoFragment.recyclerView;
                // Reaching this before the view is set up throws
                // UninitializedPropertyAccessException after the items were already replaced.
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    // A full refresh is used because the list was rebuilt as a whole.
                    adapter.notifyDataSetChanged();
                }
                SwipeRefreshLayout swipeRefreshLayout = registrationInfoFragment.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    // Stops the refresh spinner once the new list is shown.
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                    throw null;
                }
            case 1:
                RegistrationInfoFragment registrationInfoFragment2 = this.fragment;
                Throwable error = (Throwable) obj;
                RegistrationInfoFragment.Companion companion3 = RegistrationInfoFragment.Companion;
                Intrinsics.checkNotNullParameter(registrationInfoFragment2, "this$0");
                // The error is logged with its class and message; the spinner is stopped below and
                // the list keeps its previous contents.
                DebugLogKt.logDebug(Intrinsics.stringPlus("Failed to fetch tickets ", error));
                SwipeRefreshLayout swipeRefreshLayout2 = registrationInfoFragment2.swipeRefreshLayout;
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                    throw null;
                }
            default:
                RegistrationInfoFragment registrationInfoFragment3 = this.fragment;
                APIResource registeredResource = (APIResource) obj;
                RegistrationInfoFragment.Companion companion4 = RegistrationInfoFragment.Companion;
                Intrinsics.checkNotNullParameter(registrationInfoFragment3, "this$0");
                Ticket.Companion companion5 = Ticket.Companion;
                Intrinsics.checkNotNullExpressionValue(registeredResource, "it");
                List<Ticket> registeredTickets = companion5.createFromResource(registeredResource);
                // Closes the dialog currently shown, if any, before the other completion steps.
                AlertDialog bottomSheetDialog = registrationInfoFragment3.getCurrentDialog();
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                // The message text comes from a preference, and the toast appears only when one is
                // set; 0 is Toast.LENGTH_SHORT.
                String preference = AppHelpers.getPreference(registrationInfoFragment3, "ticket_registration_complete_message");
                if (preference != null) {
                    Toast.makeText(registrationInfoFragment3.requireContext(), preference, 0).show();
                }
                Store store = AppHelpers.getActivityHost(registrationInfoFragment3);
                if (store != null) {
                    // The store receives the tickets parsed from this response; without an
                    // activity store the update is skipped.
                    store.dispatch(new Action.UpdateTickets(registeredTickets));
                }
                // Without a parent fragment nothing is unwound after the store update.
                Fragment parentFragment = registrationInfoFragment3.getParentFragment();
                if (parentFragment != null) {
                    // Pops the "ticket_registration" entry and every entry above it. This runs for
                    // every parent type.
                    parentFragment.getChildFragmentManager().popBackStackImmediate("ticket_registration", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    int popped = 0;
                    if (parentFragment instanceof TicketRegistrationHost) {
                        ((TicketRegistrationHost) parentFragment).onRegistrationComplete();
                    } else if (parentFragment instanceof ReservationFragment) {
                        ReservationFragment reservationFragment = (ReservationFragment) parentFragment;
                        // The reservation container is swapped for the reservations list, then
                        // every back stack entry counted at that moment is popped.
                        AppHelpers.replaceFragment(reservationFragment, R.id.reservation_main_container, new ReservationsFragment(), false);
                        FragmentManager childFragmentManager = reservationFragment.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                        // The count is read once before popping because popBackStack only queues
                        // the pop, so the count would not drop inside the loop; with 3 entries the
                        // loop pops 3 times, and with 0 it pops none.
                        int backStackCount = childFragmentManager.getBackStackEntryCount();
                        if (backStackCount > 0) {
                            do {
                                popped++;
                                childFragmentManager.popBackStack();
                            } while (popped < backStackCount);
                        }
                    } else if (parentFragment instanceof AdmissionFragment) {
                        AdmissionFragment admissionFragment = (AdmissionFragment) parentFragment;
                        // A new registration screen is shown only while the admission fragment has
                        // a state; otherwise nothing more happens.
                        if (admissionFragment.getAdmissionState() != null) {
                            registrationFragment = new AdmissionRegistrationFragment();
                        }
                        if (registrationFragment != null) {
                            // Children are cleared before the new screen is placed in the
                            // admission container.
                            AppHelpers.clearChildFragments(admissionFragment);
                            AppHelpers.replaceFragment(admissionFragment, R.id.admission_child_container, registrationFragment, false);
                            return;
                        }
                        return;
                    } else {
                        // Any other parent type gets only the back stack pop above.
                        return;
                    }
                }
                return;
        }
    }
}
