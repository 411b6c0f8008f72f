/*
 * Reports an RxJava error by calling showError on the stored PartyInvitationFragment, using the
 * party_invitation_title string from the stored context as the title.
 */
package app.ticket;

import android.content.Context;

import fm.radiocrazy.R;

import io.reactivex.rxjava3.functions.Consumer;

public final class PartyInvitationErrorHandler implements Consumer<Throwable> {
    public final Context context;
    /**
     * Both switch branches run the same steps, so every value of kind gives the same title and
     * error display.
     */
    public final int kind;
    public final PartyInvitationFragment target;

    @Override
    public final void accept(Throwable obj) {
        switch (this.kind) {
            case 0:
                {
                    PartyInvitationFragment target = this.target;
                    Context context = this.context;
                    // The cast is a no-op because the parameter is already typed as Throwable.
                    Throwable e = (Throwable) obj;
                    // The title is looked up on each error through the held context, so that
                    // context must still be usable when the error arrives.
                    String string = context.getString(R.string.party_invitation_title);
                    target.showError(context, string, e);
                    return;
                }
            default:
                {
                    PartyInvitationFragment target = this.target;
                    Context context = this.context;
                    Throwable e = (Throwable) obj;
                    String string = context.getString(R.string.party_invitation_title);
                    target.showError(context, string, e);
                    return;
                }
        }
    }

    public PartyInvitationErrorHandler(PartyInvitationFragment partyInvitationFragment, Context context2, int i) {
        this.kind = i;
        this.target = partyInvitationFragment;
        this.context = context2;
    }
}
