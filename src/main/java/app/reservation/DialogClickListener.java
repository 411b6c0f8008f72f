package app.reservation;

import android.content.Context;
import android.content.DialogInterface;

import com.solbevia.fespli.api.UpdateReservationOrderParams;
import com.solbevia.fespli.model.ReservationOrder;
import com.solbevia.fespli.model.ReservationOrderStatus;
import com.stripe.android.paymentsheet.BasePaymentMethodsListFragment;
import com.stripe.android.paymentsheet.PaymentOptionsAdapter;

import app.action.AppState;
import app.network.ApiClient;
import app.parcel.AppHelpers;
import app.payment.ui.ReservationOrderPaymentFragment;
import app.ui.DialogPresenter;
import app.ui.RxUtils;
import common.Intrinsics;
import fm.radiocrazy.R;
import merch.CancelConsumer;
import rx.RxConsumers;
import state.store.Store;

/**
 * One listener serves three dialogs. The constructor fixes kind, and kind decides the runtime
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
            Context context = fragment.getContext();
            // If the fragment has no context, or no ApiClient is found in the store state, the
            // click does nothing.
            if (context != null) {
               Store store = AppHelpers.findStore(fragment);
               ApiClient apiClient = null;
               if (store != null) {
                  AppState state = (AppState) store.state;
                  if (state != null) {
                     apiClient = state.apiClient;
                  }
               }
               if (apiClient != null) {
                  // The progress dialog is shown before the request starts. The request sets the
                  // order with order.id to CANCELED. The subscription is kept in
                  // fragment.disposable. The first CancelConsumer receives the result and the
                  // second receives errors.
                  DialogPresenter.Dialogs.showProgress(fragment, context, context.getString(R.string.reservation_order_cancel_progress), "");
                  fragment.disposable = RxUtils.applySchedulers(apiClient.api.updateReservationOrder(order.id,
                        new UpdateReservationOrderParams(ReservationOrderStatus.CANCELED)))
                        .subscribe(new CancelConsumer(fragment, order), new CancelConsumer(fragment, context), RxConsumers.ON_COMPLETE, RxConsumers.ON_SUBSCRIBE);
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
            // which is used directly as an index, so dialog item order must match choices. An
            // index outside the array throws ArrayIndexOutOfBoundsException.
            fragment.selectedChoice = choices[which];
            fragment.updateSelection();
            return;
         }
         default:
            // Kind 2 forwards the target, payload, dialog and which unchanged.
            BasePaymentMethodsListFragment.Q2(
               (BasePaymentMethodsListFragment) this.target, (PaymentOptionsAdapter.Item.SavedPaymentMethod) this.payload, dialogInterface, which);
            return;
      }
   }

   public DialogClickListener(BasePaymentMethodsListFragment fragment, PaymentOptionsAdapter.Item.SavedPaymentMethod method) {
      this.kind = 2;
      this.target = fragment;
      this.payload = method;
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
