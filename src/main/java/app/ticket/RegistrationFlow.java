package app.ticket;

import android.content.Context;

import app.festival.ResultCallbacks;
import app.network.ApiClient;
import app.ui.BindingInflater;
import app.ui.DialogPresenter;
import fm.radiocrazy.R;

/**
 * This turns the user's answer into a single. A decline yields false without any request, and a
 * confirmation starts the registration for the ticket type and quantity.
 */
public final class RegistrationFlow implements qg.e_2 {
    public final ApiClient api;
    public final Context context;
    public final PartyDetailFragment fragment;
    public final int ticketTypeId;
    public final int quantity;

    @Override
    public final Object apply_2(Object obj) {
        PartyDetailFragment fragment = this.fragment;
        Context context = this.context;
        ApiClient api = this.api;
        int ticketTypeId = this.ticketTypeId;
        int quantity = this.quantity;
        Boolean confirmed = (Boolean) obj;
        ng.g_2 single;
        if (!confirmed) {
            single = ng.g_2.k(Boolean.FALSE);
        } else {
            // Progress is shown only on the confirmed path, before the request is built.
            DialogPresenter.DefaultImpls.showProgress(fragment, context, context.getString(R.string.ticket_registration_progress), "");
            // The response is mapped through REGISTRATION_RESULT after the schedulers are applied.
            single = BindingInflater.applySchedulers(api.ticketService.register(ticketTypeId, quantity)).l(ResultCallbacks.REGISTRATION_RESULT);
        }
        return single;
    }

    public RegistrationFlow(PartyDetailFragment partyDetailFragment, Context context2, ApiClient apiClient, int ticketTypeId, int quantity) {
        this.fragment = partyDetailFragment;
        this.context = context2;
        this.api = apiClient;
        this.ticketTypeId = ticketTypeId;
        this.quantity = quantity;
    }
}
