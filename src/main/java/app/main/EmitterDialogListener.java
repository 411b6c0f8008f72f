/*
 * Answers a dialog button press by emitting one Boolean to an RxJava emitter and then completing
 * it, so the subscriber gets a single yes-or-no answer. The constructor fixes both the emitter and
 * the value; the button index passed to onClick is not read.
 */
package app.main;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.core.Emitter;


public final class EmitterDialogListener implements DialogInterface.OnClickListener {
    // Even kinds emit true, odd kinds and any other value emit false.
    public final int kind;
    /**
     * On each click this receives onNext with the chosen Boolean, then onComplete.
     */
    public final Emitter owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            default:
            case 3: {
                Emitter emitter = this.owner;
                // Both null checks throw before anything is emitted, so a null emitter or dialog
                // leaves the subscriber with no value.
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                Intrinsics.checkNotNullParameter(dialog, "dialogInterface");
                ((Emitter) emitter).onNext(Boolean.FALSE);
                ((Emitter) emitter).onComplete();
                return;
            }
            case 2: {
                Emitter emitter = this.owner;
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                Intrinsics.checkNotNullParameter(dialog, "dialogInterface");
                ((Emitter) emitter).onNext(Boolean.TRUE);
                ((Emitter) emitter).onComplete();
                return;
            }
            case 1: {
                Emitter emitter = this.owner;
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                Intrinsics.checkNotNullParameter(dialog, "dialogInterface");
                ((Emitter) emitter).onNext(Boolean.FALSE);
                ((Emitter) emitter).onComplete();
                return;
            }
            case 0: {
                Emitter emitter = this.owner;
                Intrinsics.checkNotNullParameter(emitter, "$emitter");
                Intrinsics.checkNotNullParameter(dialog, "dialogInterface");
                ((Emitter) emitter).onNext(Boolean.TRUE);
                ((Emitter) emitter).onComplete();
                return;
            }
        }
    }

    /**
     * PartyInviteCallbacks wires kind 0 to its Ok button and kind 1 to its Cancel button.
     */
    public EmitterDialogListener(Emitter emitter, int kind) {
        this.kind = kind;
        this.owner = emitter;
    }
}
