/*
 * Listens for the back key on the batch order page and asks for confirmation before leaving. A
 * key-down of back shows a confirm dialog whose message comes from a preference entry, with OK and
 * cancel buttons. Only an OK answer pops the parent fragment manager's back stack, and an error
 * from the dialog is ignored.
 */
package app.reservation;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.parcel.AppHelpers;
import fm.radiocrazy.R;
import kotlin.jvm.internal.Intrinsics;

public final class BackKeyListener implements View.OnKeyListener {
   public final ReservationOrderBatchFragment owner;
   public final Context context;

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      ReservationOrderBatchFragment owner = this.owner;
      Context context = this.context;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(context, "$c");
      boolean handled;
      // Back key pressed: ask for confirmation before leaving.
      if (event.getAction() == 0 && keyCode == 4) {
         // Returning true stops the default back handling; on OK the batch page is popped.
         owner.showConfirm(context, null, AppHelpers.getPreference(owner, "reservation_batch_confirm_back"),
               context.getString(R.string.ok_button), context.getString(R.string.cancel_button))
               .subscribe(confirmed -> {
                  // A cancel answer leaves the page where it is.
                  if (confirmed) {
                     owner.getParentFragmentManager().popBackStack();
                  }
               }, error -> { });
         handled = true;
      } else {
         // Other keys, and the back key's release, return false and are left to the view.
         handled = false;
      }
      return handled;
   }

   public BackKeyListener(ReservationOrderBatchFragment owner, Context context) {
      this.owner = owner;
      this.context = context;
   }
}
