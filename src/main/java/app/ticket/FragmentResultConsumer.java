package app.ticket;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.model.Ticket;

import app.action.Action;
import app.festival.PartyDetail;
import app.parcel.AppHelpers;
import state.store.Store;

/**
 * The kind picks the callback: 0 handles a registration result, and any other value treats the
 * input as a party detail response.
 */
public final class FragmentResultConsumer implements qg.d_2 {
    public final int kind;

    public final PartyDetailFragment fragment;

    @Override
    public final void b(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    PartyDetailFragment fragment = this.fragment;
                    Boolean registered = (Boolean) obj;
                    // The dialog is dismissed on every result, so a declined registration also
                    // clears it.
                    h.o_2 dialog = fragment.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Nothing below runs unless registration was confirmed as successful.
                    if (registered) {
                        // Tickets are reloaded before TicketRegistered is dispatched. Each
                        // dispatch looks the store up again and is skipped when none is found.
                        Store store = AppHelpers.findStore(fragment);
                        if (store != null) {
                            store.dispatch(Action.ReloadTickets.INSTANCE);
                        }
                        Ticket ticket = fragment.ticket;
                        if (ticket != null) {
                            Store ticketStore = AppHelpers.findStore(fragment);
                            if (ticketStore != null) {
                                ticketStore.dispatch(new Action.TicketRegistered(ticket));
                            }
                        }
                        // Let the hosting fragment close this one, otherwise pop its back stack.
                        Fragment parentFragment = fragment.getParentFragment();
                        if (parentFragment instanceof TicketHostFragment) {
                            ((TicketHostFragment) parentFragment).closeChild();
                        } else if (parentFragment != null) {
                            FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
                            if (childFragmentManager != null) {
                                childFragmentManager.a0();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    PartyDetailFragment fragment = this.fragment;
                    APIResource resource = (APIResource) obj;
                    // The detail is replaced and the views are refreshed on every response.
                    fragment.partyDetail = PartyDetail.Companion.from(resource);
                    fragment.updateViews();
                    return;
                }
        }
    }

    public FragmentResultConsumer(PartyDetailFragment partyDetailFragment, int i) {
        this.kind = i;
        this.fragment = partyDetailFragment;
    }
}
