/*
 * Intercepts the back key on a verification confirm screen and shows a confirmation dialog instead
 * of letting the screen close at once. The dialog's message is looked up per verification type,
 * and its result goes to a VerificationResultConsumer of kind 3, which pops the back stack on
 * true.
 */
package app.verification;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.parcel.AppHelpers;

public final class VerificationBackKeyListener implements View.OnKeyListener {
    public final VerificationConfirmFragment fragment;
    public final Context context;
    public final String typeName;

    public VerificationBackKeyListener(VerificationConfirmFragment verificationConfirmFragment, Context context, String str) {
        this.fragment = verificationConfirmFragment;
        this.context = context;
        this.typeName = str;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        VerificationConfirmFragment verificationConfirmFragment = this.fragment;
        Context context = this.context;
        String str = this.typeName;
        VerificationConfirmFragment.Companion companion = VerificationConfirmFragment.Companion;
        // Only a back key press is handled: ask for confirmation before leaving.
        if (keyEvent.getAction() != 0 || i != 4) {
            // Any other key or action returns false, so the event passes on unhandled.
            return false;
        }
        // The message comes from the preference user_verification_confirm_ plus typeName plus
        // _back_alert, and the button labels come from ok_button and cancel_button.
        verificationConfirmFragment.showConfirm(context, null, AppHelpers.getPreference(verificationConfirmFragment, "user_verification_confirm_" + str + "_back_alert"), AppHelpers.getPreference(verificationConfirmFragment, "ok_button"), AppHelpers.getPreference(verificationConfirmFragment, "cancel_button")).subscribe(new VerificationResultConsumer(verificationConfirmFragment, 3));
        // Returning true consumes the event, so the default back handling does not also run.
        return true;
    }
}
