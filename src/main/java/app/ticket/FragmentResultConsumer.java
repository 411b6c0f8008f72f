package app.ticket;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.model.Ticket;
import com.solbevia.fespli.service.RemoteResourceType;

import io.reactivex.rxjava3.functions.Consumer;

import app.action.Action;
import app.festival.PartyDetail;
import app.parcel.AppHelpers;
import state.store.Store;

/**
 * The kind picks the callback: 0 handles the result of leaving the party, and any other value treats the
 * input as a party detail response.
 */
public final class FragmentResultConsumer implements Consumer<Object> {
    public final int kind;

    public final PartyDetailFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    PartyDetailFragment fragment = this.fragment;
                    Boolean left = (Boolean) obj;
                    // The dialog is dismissed on every result, so a declined leave also clears it.
                    AlertDialog dialog = fragment.getCurrentDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Nothing below runs unless leaving was confirmed as successful.
                    if (left) {
                        // Tickets are reloaded before TicketUpdated is dispatched. Each
                        // dispatch looks the store up again and is skipped when none is found.
                        Store store = AppHelpers.getActivityHost(fragment);
                        if (store != null) {
                            store.dispatch(new Action.RetrieveRemoteResource(RemoteResourceType.TICKET));
                        }
                        Ticket ticket = fragment.ticket;
                        if (ticket != null) {
                            Store ticketStore = AppHelpers.getActivityHost(fragment);
                            if (ticketStore != null) {
                                ticketStore.dispatch(new Action.TicketUpdated(ticket));
                            }
                        }
                        // Let the hosting fragment close this one, otherwise pop its back stack.
                        Fragment parentFragment = fragment.getParentFragment();
                        if (parentFragment instanceof TicketDetailHost) {
                            ((TicketDetailHost) parentFragment).close();
                        } else if (parentFragment != null) {
                            FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
                            if (childFragmentManager != null) {
                                childFragmentManager.popBackStack();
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
                    fragment.setPartyDetail(PartyDetail.Companion.createFromResource(resource));
                    fragment.bindTicketList();
                    return;
                }
        }
    }

    public FragmentResultConsumer(PartyDetailFragment partyDetailFragment, int i) {
        this.kind = i;
        this.fragment = partyDetailFragment;
    }
}
