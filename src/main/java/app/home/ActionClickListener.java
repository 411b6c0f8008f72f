/*
 * Handles taps from the home screen in one of two ways, chosen by the kind given at construction.
 * Kind 0 opens the notification list inside the home fragment. Every other kind opens a cart
 * overlay on the main activity, showing the first cart read from the shared app state through the
 * fragment's activity host.
 */
package app.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.cart.CartFragment;
import kotlin.collections.CollectionsKt;
import com.solbevia.fespli.model.Cart;
import app.parcel.AppHelpers;
import java.util.List;
import app.main.MainActivity;
import notifications.NotificationListFragment;
import kotlin.jvm.internal.Intrinsics;
import app.action.AppState;
import app.main.PresenterWithWeakView;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the action. Only 0 is tested, so any other value means the cart action.
     */
    public final int kind;
    public final HomeFragment fragment;

    public ActionClickListener(HomeFragment homeFragment, int kind) {
        this.kind = kind;
        this.fragment = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Cart cart;
        MainActivity mainActivity;
        AppState appState;
        List<Cart> carts;
        int kind = this.kind;
        if (kind == 0) {
            HomeFragment homeFragment = this.fragment;
            HomeFragment.Companion companion = HomeFragment.Companion;
            // Throws if the listener was built with a null fragment, before any navigation is
            // tried.
            Intrinsics.checkNotNullParameter(homeFragment, "this$0");
            // The fragment is shown under the tag "notifications".
            homeFragment.showFragment(new NotificationListFragment(), "notifications");
        } else {
            HomeFragment hostFragment = this.fragment;
            HomeFragment.Companion hostCompanion = HomeFragment.Companion;
            Intrinsics.checkNotNullParameter(hostFragment, "this$0");
            PresenterWithWeakView activityHost = AppHelpers.getActivityHost(hostFragment);
            // Any missing link in the chain of host, state and carts leaves cart null. firstOrNull
            // also gives null for an empty list, so CartFragment can receive null.
            if (activityHost == null || (appState = activityHost.getState()) == null || (carts = appState.carts) == null) {
                cart = null;
            } else {
                cart = CollectionsKt.firstOrNull(carts);
            }
            FragmentActivity activity = hostFragment.getActivity();
            if (activity instanceof MainActivity) {
                mainActivity = (MainActivity) activity;
            } else {
                mainActivity = null;
            }
            // When the fragment is not attached to a MainActivity, including when getActivity
            // returns null, the tap does nothing.
            if (mainActivity != null) {
                CartFragment cartFragment = new CartFragment();
                cartFragment.withCart(cart);
                mainActivity.showOverlay(cartFragment);
            }
        }
    }
}
