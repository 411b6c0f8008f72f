package app.verification;

import android.content.Context;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.APIResourceData;
import com.solbevia.fespli.model.UserVerification;

import dd.f_2;

import app.ui.DialogPresenter;
import qg.d_2;

/**
 * Serves four callbacks, picked by kind: 0 shows a returned verification's message, 1 shows a
 * throwable, and 2 or any other value acts on a confirmation answer.
 */
public final class VerificationResultConsumer implements d_2 {
    public final int kind;
    public final VerificationConfirmFragment fragment;

    public VerificationResultConsumer(VerificationConfirmFragment verificationConfirmFragment, int i) {
        this.kind = i;
        this.fragment = verificationConfirmFragment;
    }

    @Override // qg.d_2
    public final void b(Object obj) {
        switch(this.kind) {
            case 0:
                VerificationConfirmFragment verificationConfirmFragment = this.fragment;
                APIResource resource = (APIResource) obj;
                VerificationConfirmFragment.Companion companion = VerificationConfirmFragment.Companion;
                f_2.r(verificationConfirmFragment, "this$0");
                // Even a successful response is surfaced through showError, with the
                // verification's message as its text.
                UserVerification userVerification = new UserVerification((APIResourceData) resource.data);
                Context requireContext = verificationConfirmFragment.requireContext();
                f_2.q(requireContext, "requireContext()");
                DialogPresenter.DefaultImpls.showError(verificationConfirmFragment, requireContext, (String) null, new Throwable(userVerification.message));
                return;
            case 1:
                VerificationConfirmFragment verificationConfirmFragment2 = this.fragment;
                Throwable throwable = (Throwable) obj;
                VerificationConfirmFragment.Companion companion2 = VerificationConfirmFragment.Companion;
                f_2.r(verificationConfirmFragment2, "this$0");
                Context requireContext2 = verificationConfirmFragment2.requireContext();
                f_2.q(requireContext2, "requireContext()");
                f_2.q(throwable, "it");
                DialogPresenter.DefaultImpls.showError(verificationConfirmFragment2, requireContext2, (String) null, throwable);
                return;
            case 2:
                VerificationConfirmFragment verificationConfirmFragment3 = this.fragment;
                Boolean bool = (Boolean) obj;
                VerificationConfirmFragment.Companion companion3 = VerificationConfirmFragment.Companion;
                f_2.r(verificationConfirmFragment3, "this$0");
                f_2.q(bool, "it");
                // Only a true answer acts; false leaves the screen as it is.
                if (bool.booleanValue()) {
                    verificationConfirmFragment3.getParentFragmentManager().a0();
                    return;
                }
                return;
            // The default branch covers kind 3, which the back key listener uses, and it behaves
            // the same as kind 2.
            default:
                VerificationConfirmFragment verificationConfirmFragment4 = this.fragment;
                Boolean bool2 = (Boolean) obj;
                VerificationConfirmFragment.Companion companion4 = VerificationConfirmFragment.Companion;
                f_2.r(verificationConfirmFragment4, "this$0");
                f_2.q(bool2, "it");
                if (bool2.booleanValue()) {
                    verificationConfirmFragment4.getParentFragmentManager().a0();
                    return;
                }
                return;
        }
    }
}
