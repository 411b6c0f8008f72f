package app.ticket;

import android.content.Context;

import app.festival.ResultCallbacks;
import app.network.ApiClient;
import app.ui.BindingInflater;
import fm.radiocrazy.R;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * This turns the user's answer into an observable. A decline yields false without any request, and a
 * confirmation sends the request that takes the ticket out of the party.
 */
public final class RegistrationFlow implements Function<Boolean, Observable<Boolean>> {
    public final ApiClient api;
    public final Context context;
    public final PartyDetailFragment fragment;
    public final int partyId;
    public final int ticketId;

    @Override
    public final Observable<Boolean> apply(Boolean obj) {
        PartyDetailFragment fragment = this.fragment;
        Context context = this.context;
        ApiClient api = this.api;
        int partyId = this.partyId;
        int ticketId = this.ticketId;
        Boolean confirmed = (Boolean) obj;
        Observable<Boolean> single;
        if (!confirmed) {
            single = Observable.just(Boolean.FALSE);
        } else {
            // Progress is shown only on the confirmed path, before the request is built.
            fragment.showMessage(context, context.getString(R.string.ticket_registration_progress), "");
            // The response is mapped through RESPONSE_TO_TRUE after the schedulers are applied.
            single = (Observable) BindingInflater.applySchedulers(api.partyApi.leaveParty(partyId, ticketId)).map(ResultCallbacks.RESPONSE_TO_TRUE);
        }
        return single;
    }

    public RegistrationFlow(PartyDetailFragment partyDetailFragment, Context context2, ApiClient apiClient, int partyId, int ticketId) {
        this.fragment = partyDetailFragment;
        this.context = context2;
        this.api = apiClient;
        this.partyId = partyId;
        this.ticketId = ticketId;
    }
}
