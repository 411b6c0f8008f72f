/*
 * Bundles the party invitation and ticket transfer callbacks of MainActivity into one class that
 * acts as an RxJava Function, an RxJava Consumer and a fragment result listener, with kind
 * choosing the body. The apply method runs a two-step chain: kind 1 asks the user to confirm a
 * TicketTransfer and emits a Pair of the transfer and the answer, and the default branch takes
 * such a Pair and, if it was confirmed, calls the ticket transfer API and emits Ticket values. The
 * accept method handles results and errors: it updates tickets, shows alerts, opens the acceptance
 * dialog and starts Apple Music sign-in. Every branch reads and changes shared state through the
 * owner activity and its Store.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import app.action.Action;
import app.action.AppState;
import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.model.Ticket;
import app.festival.PartyInvitation;
import app.festival.TicketTransfer;
import app.network.ApiClient;
import app.parcel.AppHelpers;
import app.ui.BindingInflater;

import com.apple.android.sdk.authentication.StartAuthenticationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.solbevia.fespli.api.AppleMusicToken;
import com.solbevia.fespli.api.TransferTicketParams;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import app.ticketpicker.AcceptanceDialog;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.functions.Supplier;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;

import state.store.Store;

import kotlin.Pair;

import com.apple.android.sdk.authentication.AuthenticationManager;

/**
 * Each switch falls back to its default branch, so a kind that has no case in a method still runs
 * that method's default body, e.g. apply with kind 3 treats its argument as a Pair.
 */
public final class PartyInviteCallbacks
        implements Function,
        Consumer,
        FragmentResultListener {
    // Selects which callback this instance performs.
    public final int kind;
    /**
     * The constructor assigns this for every kind; each callback reads the store, resources,
     * dialogs and fields through it.
     */
    public final MainActivity owner;


    /**
     * Every kind runs this same body, so the listener reacts to no request key other than
     * "introduction".
     */
    @Override
    public void onFragmentResult(String string, Bundle arg) {
        switch (this.kind) {
            default: {
                MainActivity mainActivity = this.owner;
                Intrinsics.checkNotNullParameter((Object) mainActivity, (String) "this$0");
                Intrinsics.checkNotNullParameter((Object) string, (String) "requestKey");
                Intrinsics.checkNotNullParameter((Object) arg, (String) "bundle");
                if (!Intrinsics.areEqual((Object) string, (Object) "introduction")) {
                    return;
                }
                // The chain store, state, preferences stops silently at the first null, so nothing
                // is recorded before the store and its state exist.
                Store store = mainActivity.getStore();
                if (store == null) {
                    return;
                }
                AppState appState = (AppState) store.state;
                if (appState == null) {
                    return;
                }
                SharedPreferences sharedPreferences = appState.sharedPreferences;
                if (sharedPreferences == null) {
                    return;
                }
                // Records the "admission" introduction as completed in the app's shared
                // preferences.
                AppHelpers.setIntroductionCompleted(sharedPreferences, "admission", true);
                return;
            }
        }
    }

    @Override
    public Object apply(Object object) {
        switch (this.kind) {
            default: {
                MainActivity mainActivity = this.owner;
                // The argument must be a Pair of a TicketTransfer and a Boolean, as built by the
                // kind 1 branch; any other type fails the cast.
                Pair pair = (Pair) object;
                Intrinsics.checkNotNullParameter((Object) mainActivity, (String) "this$0");
                Intrinsics.checkNotNullParameter((Object) pair, (String) "it");
                TicketTransfer ticketTransferDetail = (TicketTransfer) pair.getFirst();
                String string = ticketTransferDetail.getToken();
                Object second = pair.getSecond();
                Intrinsics.checkNotNullExpressionValue((Object) second, (String) "it.second");
                // The request only runs for a confirmed pair with a non-null token; a declined
                // dialog or a missing token gives Observable.empty(), which completes without
                // emitting, so downstream consumers get no Ticket.
                if (((Boolean) second).booleanValue() && string != null) {
                    Store store = mainActivity.getStore();
                    // Stays null when the store or its state is missing, and that case takes the
                    // error branch below.
                    ApiClient api = null;
                    if (store != null) {
                        AppState appState = (AppState) store.state;
                        if (appState != null) {
                            api = appState.api;
                        }
                    }
                    Observable transfer;
                    // A missing API client becomes an Observable that emits this exception to each
                    // subscriber instead of a thrown exception, so the failure reaches the
                    // subscriber's error handler.
                    if (api == null) {
                        Exception exception = new Exception("FespliApi isn't initialized");
                        Supplier wrapper = Functions.justSupplier(exception);
                        transfer = new ObservableError<>(wrapper);
                    } else {
                        // The request body carries only the transfer token; each APIResource in
                        // the response is turned into a Ticket by
                        // Ticket.Companion.createFromResource.
                        Observable response = api.ticketApi.transferTicket(new TransferTicketParams(string));
                        Function mapper = resource -> Ticket.Companion.createFromResource((APIResource) resource);
                        Objects.requireNonNull(response);
                        transfer = new ObservableMap<>(response, mapper);
                    }
                    // Both the request and the error Observable go through
                    // BindingInflater.applySchedulers before they are returned.
                    return BindingInflater.applySchedulers(transfer);
                }
                return Observable.empty();
            }
            // Builds the confirmation step; a missing title resource or a null confirm message
            // falls back to an empty string, so the dialog is still shown.
            case 1: {
                MainActivity mainActivity = this.owner;
                TicketTransfer ticketTransferDetail = (TicketTransfer) object;
                Intrinsics.checkNotNullParameter((Object) mainActivity, (String) "this$0");
                Intrinsics.checkNotNullParameter((Object) ticketTransferDetail, (String) "tt");
                String title = ContextUtilsKt.getStringByName((Context) mainActivity, "party_invitation_accept_title");
                String dialogTitle = title == null ? "" : title;
                String message = ticketTransferDetail.getConfirmMessage();
                String dialogMessage = message != null ? message : "";
                // The dialog is built and shown only when the Observable is subscribed, once per
                // subscription. Ok emits true, Cancel emits false, and cancelling the dialog, for
                // example with back, also emits false; each path completes after its value.
                ObservableOnSubscribe source = emitter -> new MaterialAlertDialogBuilder(mainActivity).setTitle(dialogTitle).setMessage(dialogMessage)
                        .setPositiveButton("Ok", new EmitterDialogListener(emitter, 0)).setNegativeButton("Cancel", new EmitterDialogListener(emitter, 1))
                        .setOnCancelListener(dialog -> { emitter.onNext(Boolean.FALSE); emitter.onComplete(); }).show();
                ObservableCreate confirmation = new ObservableCreate<>(source);
                // Pairs the answer with the same transfer, e.g. pressing Ok gives Pair(tt, true),
                // which the default apply branch then reads.
                Function confirmationMapper = confirmed -> new Pair<>(ticketTransferDetail, confirmed);
                return new ObservableMap<>(confirmation, confirmationMapper);
            }
        }
    }

    @Override
    public void accept(Object object) {
        switch (this.kind) {
            default: {
                MainActivity mainActivity = this.owner;
                // Kinds without their own case, such as 0, 1, 2 and 6, land here and treat the
                // value as a Throwable from the Apple Music user token request.
                Throwable th = (Throwable)object;
                Intrinsics.checkNotNullParameter((Object)mainActivity, (String)"this$0");
                Store store = mainActivity.getStore();
                // With no store the error is dropped without any alert.
                if (store == null) return;
                Intrinsics.checkNotNullExpressionValue((Object)th, (String)"it");
                store.dispatch(new Action.FailToReceiveAppleMusicUserToken(th));
                return;
            }
            // Starts Apple Music sign-in by putting the developer token in a bundle and launching
            // StartAuthenticationActivity.
            case 9: {
                MainActivity mainActivity = this.owner;
                AppleMusicToken appleMusicToken = (AppleMusicToken) object;
                Intrinsics.checkNotNullParameter((Object) mainActivity, (String) "this$0");
                AuthenticationManager appleMusicAuthManager = mainActivity.appleMusicAuthManager;
                // An unassigned auth manager raises Kotlin's uninitialized property exception; the
                // throw null after it is never reached.
                if (appleMusicAuthManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appleMusicAuthManager");
                    throw null;
                }
                String developerToken = appleMusicToken.developerToken;
                // The intent is built against the auth manager's context rather than the activity,
                // though the activity starts it.
                object = appleMusicAuthManager.context;
                Bundle bundle = new Bundle();
                bundle.putString("developer_token", developerToken);
                Intent intent = new Intent((Context) object, StartAuthenticationActivity.class);
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("custom_prompt_text", null);
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("contextual_upsell_id", null);
                }
                intent.putExtras(bundle);
                // Request code 20 is what the sign-in result carries when it comes back to the
                // activity's onActivityResult.
                mainActivity.startActivityForResult(intent, 20);
                return;
            }
            // Same as kind 5: shows the throwable's message under the party invitation accept
            // title.
            case 8: {
                MainActivity mainActivity = this.owner;
                Throwable th = (Throwable)object;
                Intrinsics.checkNotNullParameter((Object)mainActivity, (String)"this$0");
                mainActivity.showAlert(ContextUtilsKt.getStringByName((Context)mainActivity, "party_invitation_accept_title"), th.getMessage());
                return;
            }
            // Shows the acceptance step for an invitation; a null invitation is ignored.
            case 7: {
                MainActivity mainActivity = this.owner;
                PartyInvitation partyInvitation = (PartyInvitation)object;
                Intrinsics.checkNotNullParameter((Object)mainActivity, (String)"this$0");
                if (partyInvitation == null) return;
                // The invitation is stored in the activity's state field before the dialog is
                // shown under the tag "party_invitation_acceptance".
                mainActivity.state = partyInvitation;
                AcceptanceDialog acceptanceDialog = new AcceptanceDialog();
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                acceptanceDialog.show(fragmentManager, (String)"party_invitation_acceptance");
                return;
            }
            case 5: {
                MainActivity mainActivity = this.owner;
                Throwable th = (Throwable)object;
                Intrinsics.checkNotNullParameter((Object)mainActivity, (String)"this$0");
                mainActivity.showAlert(ContextUtilsKt.getStringByName((Context)mainActivity, "party_invitation_accept_title"), th.getMessage());
                return;
            }
            // Logs the stack trace and shows the error message in an alert with no title.
            case 4: {
                MainActivity mainActivity = this.owner;
                Throwable th = (Throwable)object;
                Intrinsics.checkNotNullParameter((Object)mainActivity, (String)"this$0");
                th.printStackTrace();
                mainActivity.showAlert(null, th.getMessage());
                return;
            }
            // Receives the updated ticket list after a transfer is accepted.
            case 3: {
                MainActivity mainActivity = this.owner;
                List list = (List)object;
                Intrinsics.checkNotNullParameter((Object)mainActivity, (String)"this$0");
                Store store = mainActivity.getStore();
                // Without a store the list is not dispatched, but the completion toast below still
                // appears.
                if (store != null) {
                    Intrinsics.checkNotNullExpressionValue((Object)list, (String)"it");
                    store.dispatch(new Action.UpdateTickets(list));
                }
                // Passing 0 as the duration gives Toast.LENGTH_SHORT.
                Toast.makeText((Context)mainActivity, (CharSequence)ContextUtilsKt.getStringByName((Context)mainActivity, "ticket_transfer_accept_complete"), (int)0).show();
                return;
            }
        }
    }

    /**
     * Every kind takes the default branch, so the owner is always assigned.
     */
    public PartyInviteCallbacks(MainActivity mainActivity, int kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                this.owner = mainActivity;
                return;
            }
        }
    }
}
