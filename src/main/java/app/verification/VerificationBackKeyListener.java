package app.verification;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import dd.f_2;

import app.parcel.AppHelpers;
import app.ui.DialogPresenter;
import sg.a_2;

/**
 * Intercepts the back key on the verification screen and asks before leaving.
 */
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
        f_2.r(verificationConfirmFragment, "this$0");
        f_2.r(context, "$c");
        f_2.r(str, "$typeName");
        // Only a back key press is handled: ask for confirmation before leaving.
        if (keyEvent.getAction() != 0 || i != 4) {
            return false;
        }
        // The alert text comes from a preference keyed by the type name, for example
        // "user_verification_confirm_" + typeName + "_back_alert". The answer goes to the kind-3
        // consumer.
        DialogPresenter.DefaultImpls.confirmWithDefaults$default(verificationConfirmFragment, context, null, AppHelpers.getPreference(verificationConfirmFragment, "user_verification_confirm_" + str + "_back_alert"), null, null, 24, null).n(new VerificationResultConsumer(verificationConfirmFragment, 3), a_2.e, a_2.c, a_2.d);
        // Consuming the key-down means the back action only happens through the confirmation
        // result.
        return true;
    }
}
