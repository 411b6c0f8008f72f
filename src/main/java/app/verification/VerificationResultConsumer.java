/*
 * Receives results for VerificationConfirmFragment, with the integer kind deciding how obj is
 * read. Kind 0 turns an API resource into a UserVerification and shows its description as an
 * error. Kind 1 shows a received Throwable. Kind 2 and every other kind take a Boolean and pop the
 * parent back stack when it is true, which is how the back-key confirmation uses kind 3.
 */
package app.verification;

import android.content.Context;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.APIResourceData;
import com.solbevia.fespli.model.UserVerification;

import app.ui.DialogPresenter;
import io.reactivex.rxjava3.functions.Consumer;

public final class VerificationResultConsumer implements Consumer<Object> {
    public final int kind;
    public final VerificationConfirmFragment fragment;

    public VerificationResultConsumer(VerificationConfirmFragment verificationConfirmFragment, int i) {
        this.kind = i;
        this.fragment = verificationConfirmFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch(this.kind) {
            case 0:
                VerificationConfirmFragment verificationConfirmFragment = this.fragment;
                APIResource resource = (APIResource) obj;
                VerificationConfirmFragment.Companion companion = VerificationConfirmFragment.Companion;
                // The resource's data is cast to APIResourceData. Its description is then wrapped
                // in a new Throwable so it goes through the same showError path as real failures.
                UserVerification userVerification = new UserVerification((APIResourceData) resource.data);
                Context requireContext = verificationConfirmFragment.requireContext();
                verificationConfirmFragment.showError(requireContext, (String) null, new Throwable(userVerification.description));
                return;
            case 1:
                VerificationConfirmFragment verificationConfirmFragment2 = this.fragment;
                Throwable throwable = (Throwable) obj;
                VerificationConfirmFragment.Companion companion2 = VerificationConfirmFragment.Companion;
                Context requireContext2 = verificationConfirmFragment2.requireContext();
                verificationConfirmFragment2.showError(requireContext2, (String) null, throwable);
                return;
            case 2:
                VerificationConfirmFragment verificationConfirmFragment3 = this.fragment;
                Boolean bool = (Boolean) obj;
                VerificationConfirmFragment.Companion companion3 = VerificationConfirmFragment.Companion;
                // Unboxing throws NullPointerException if a null Boolean arrives; false leaves the
                // screen in place.
                if (bool.booleanValue()) {
                    verificationConfirmFragment3.getParentFragmentManager().popBackStack();
                    return;
                }
                return;
            // Behaves like kind 2. Any unknown kind also lands here, so a non-Boolean value throws
            // ClassCastException.
            default:
                VerificationConfirmFragment verificationConfirmFragment4 = this.fragment;
                Boolean bool2 = (Boolean) obj;
                VerificationConfirmFragment.Companion companion4 = VerificationConfirmFragment.Companion;
                if (bool2.booleanValue()) {
                    verificationConfirmFragment4.getParentFragmentManager().popBackStack();
                    return;
                }
                return;
        }
    }
}
