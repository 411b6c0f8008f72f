package app.reservation;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.festival.CallbackDispatcher;
import app.parcel.AppHelpers;
import app.ui.DialogPresenter;
import common.Intrinsics;
import rx.RxConsumers;

public final class BackKeyListener implements View.OnKeyListener {
   public final ReservationBatchConfirmFragment owner;
   public final Context context;

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      ReservationBatchConfirmFragment owner = this.owner;
      Context context = this.context;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(context, "$c");
      boolean handled;
      // Back key pressed: ask for confirmation before leaving.
      if (event.getAction() == 0 && keyCode == 4) {
         // Returning true stops the default back handling, so CallbackDispatcher receives the
         // user's answer to the confirmation.
         DialogPresenter.Dialogs.confirmWithDefaults(owner, context, null, AppHelpers.getLocalizedString(owner, "reservation_batch_confirm_back"), null, null, 24, null)
               .subscribe(new CallbackDispatcher(owner), RxConsumers.DEFAULT_ERROR_CONSUMER, RxConsumers.ON_COMPLETE, RxConsumers.ON_SUBSCRIBE);
         handled = true;
      } else {
         handled = false;
      }
      return handled;
   }

   public BackKeyListener(ReservationBatchConfirmFragment owner, Context context) {
      this.owner = owner;
      this.context = context;
   }
}
