/*
 * Opens a stored Uri in the owning MainActivity by calling openUrl when the task runs. Every kind
 * calls openUrl with the same uri; only the default branch, which takes kinds other than 0 and 1,
 * checks the uri for null first.
 */
package app.main;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class UriRunnable implements Runnable {
    public final int kind;
    public final MainActivity owner;
    public final Uri uri;

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                MainActivity mainActivity = this.owner;
                Uri data = this.uri;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // This check throws on a null uri before openUrl is called; kinds 0 and 1 pass a
                // null uri straight to openUrl.
                Intrinsics.checkNotNullParameter(data, "$data");
                mainActivity.openUrl(data);
                return;
            }
            case 1: {
                MainActivity mainActivity = this.owner;
                Uri uri = this.uri;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openUrl(uri);
                return;
            }
            case 0: {
                MainActivity mainActivity = this.owner;
                Uri uri = this.uri;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openUrl(uri);
                return;
            }
        }
    }


    /**
     * Stores the activity, the uri and the kind exactly as given.
     */
    public UriRunnable(MainActivity mainActivity, Uri uri, int kind) {
        this.kind = kind;
        this.owner = mainActivity;
        this.uri = uri;
    }
}
