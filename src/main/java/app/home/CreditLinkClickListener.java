/*
 * Opens an external link when an item on the credits screen is tapped. It reads a URL string from
 * the fragment's preferences by key, parses it into a Uri and hands it to openUri with the
 * fragment's context.
 */
package app.home;

import android.net.Uri;
import android.view.View;

import app.main.ContextUtilsKt;
import app.parcel.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class CreditLinkClickListener implements View.OnClickListener {
    /**
     * Chooses which preference key is opened: 0 and 1 map to "credit_url", any other value to
     * "developer_url".
     */
    public final int kind;
    public final CreditFragment fragment;

    public CreditLinkClickListener(CreditFragment creditFragment, int kind) {
        this.kind = kind;
        this.fragment = creditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 and 1 take identical steps, so both open the same "credit_url" value.
        switch (this.kind) {
            case 0:
                CreditFragment creditFragment = this.fragment;
                Intrinsics.checkNotNullParameter(creditFragment, "this$0");
                // requireContext throws when the fragment is not attached, so this works only
                // while the fragment has a host.
                ContextUtilsKt.openUri(creditFragment.requireContext(), Uri.parse(AppHelpers.getPreference(creditFragment, "credit_url")));
                return;
            case 1:
                CreditFragment otherCreditFragment = this.fragment;
                Intrinsics.checkNotNullParameter(otherCreditFragment, "this$0");
                ContextUtilsKt.openUri(otherCreditFragment.requireContext(), Uri.parse(AppHelpers.getPreference(otherCreditFragment, "credit_url")));
                return;
            default:
                CreditFragment developerFragment = this.fragment;
                Intrinsics.checkNotNullParameter(developerFragment, "this$0");
                // Any kind other than 0 or 1 falls here and opens the "developer_url" value.
                ContextUtilsKt.openUri(developerFragment.requireContext(), Uri.parse(AppHelpers.getPreference(developerFragment, "developer_url")));
                return;
        }
    }
}
