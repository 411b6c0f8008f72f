/*
 * Handles the clicks of two dialogs with one listener. Kind 0 confirms cancelling a reservation
 * order: it reaches the ApiClient through the activity host's state, shows a progress message and
 * sends the cancel request. On a parsed result it dispatches a cancel action to the host and
 * dismisses the current dialog, and a failure shows an error message. Kind 1 sets the payment
 * fragment's quantity from the picked choice and renders its rows again.
 */
package app.reservation;

import android.content.Context;
import android.content.DialogInterface;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.UpdateReservationOrderParams;
import com.solbevia.fespli.model.ReservationOrder;
import com.solbevia.fespli.model.ReservationOrderStatus;

import app.action.Action;
import app.action.AppState;
import app.action.ReservationAction;
import app.main.PresenterWithWeakView;
import app.network.ApiClient;
import app.parcel.AppHelpers;
import app.payment.ui.ReservationOrderPaymentFragment;
import app.ui.RxUtils;
import kotlin.jvm.internal.Intrinsics;
import fm.radiocrazy.R;

/**
 * One listener serves two dialogs. The constructor fixes kind, and kind decides the runtime
 * types of target and payload that onClick casts to.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

   public final Object target, payload;
   public final int kind;

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      switch (this.kind) {
         case 0: {
            ReservationDetailFragment fragment = (ReservationDetailFragment) this.target;
            ReservationOrder order = (ReservationOrder) this.payload;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(order, "$order");
            // A fragment with no context ends the click with no request and no message.
            Context context = fragment.getContext();
            if (context != null) {
               PresenterWithWeakView store = AppHelpers.getActivityHost(fragment);
               ApiClient apiClient = null;
               if (store != null) {
                  AppState state = store.getState();
                  if (state != null) {
                     apiClient = state.api;
                  }
               }
               // If the host, its state or its api client is missing, the click does nothing at
               // all, not even the progress message.
               if (apiClient != null) {
                  // The progress dialog is shown before the request starts. The request sets the
                  // order with order.id to CANCELED. The subscription is kept in
                  // fragment.disposable. A parsed result cancels the order in the store and
                  // closes the progress dialog; an error shows the cancel-failed message.
                  fragment.showMessage(context, context.getString(R.string.reservation_order_cancel_progress), "");
                  fragment.disposable = RxUtils.applySchedulers(apiClient.reservationOrderApi.updateReservationOrder(order.id,
                        new UpdateReservationOrderParams(ReservationOrderStatus.CANCELED)))
                        .subscribe(resource -> {
                           // Only data that parses into an order updates the store and closes the
                           // dialog; a null parse leaves the progress dialog showing.
                           if (ReservationOrder.Companion.fromResource(new APIResource<>(resource.getData(), resource.getIncluded(), resource.getMeta())) != null) {
                              PresenterWithWeakView host = AppHelpers.getActivityHost(fragment);
                              if (host != null) {
                                 host.dispatch(new Action.Reservation(new ReservationAction.CancelReservationOrder(order)));
                              }
                              if (fragment.getCurrentDialog() != null) {
                                 fragment.getCurrentDialog().dismiss();
                              }
                           }
                        }, error -> fragment.showError(context, context.getString(R.string.reservation_order_cancel_failed), error));
               }
            }
            return;
         }
         case 1: {
            ReservationOrderPaymentFragment fragment = (ReservationOrderPaymentFragment) this.target;
            Integer[] choices = (Integer[]) this.payload;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(choices, "$choices");
            Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
            // which is the clicked item's index, so choices needs one entry per item; with choices
            // {1, 2, 3}, a click on the third item sets quantity 3.
            fragment.setQuantity(choices[which]);
            fragment.renderRows();
            return;
         }
         // The constructors only set kind 0 or 1, so this branch is never reached.
         default:
            return;
      }
   }

   public DialogClickListener(ReservationDetailFragment fragment, ReservationOrder order) {
      this.kind = 0;
      this.target = fragment;
      this.payload = order;
   }

   public DialogClickListener(ReservationOrderPaymentFragment fragment, Integer[] choices) {
      this.kind = 1;
      this.target = fragment;
      this.payload = choices;
   }
}
