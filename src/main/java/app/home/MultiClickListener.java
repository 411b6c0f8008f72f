/*
 * Routes taps from three kinds of source to one action each, chosen by the constructor used. A
 * home header asks its listener for more headlines. A settings switch row flips its switch. A
 * merch detail screen opens a cart overlay on the main activity, reading the first cart from
 * shared app state the same way ActionClickListener does.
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
import merch.MerchDetailFragment;
import kotlin.jvm.internal.Intrinsics;
import app.action.AppState;
import app.main.PresenterWithWeakView;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Holds whichever object the constructor received; kind picks the cast in onClick.
     */
    public final Object target;
    /**
     * 0 for a header holder, 1 for a switch row and 2 for a merch screen. Any value other than 0
     * or 1 takes the cart path.
     */
    public final int kind;

    /**
     * Kind 1 makes a click anywhere on the settings row act on that row's switch.
     */
    public MultiClickListener(SettingsAdapter.SettingsViewHolder.SwitchViewHolder switchViewHolder) {
        this.kind = 1;
        this.target = switchViewHolder;
    }

    public MultiClickListener(HomeHeaderHolder homeHeaderHolder) {
        this.kind = 0;
        this.target = homeHeaderHolder;
    }

    public MultiClickListener(MerchDetailFragment merchDetailFragment) {
        this.kind = 2;
        this.target = merchDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Cart cart;
        MainActivity mainActivity;
        AppState appState;
        List<Cart> carts;
        int kind = this.kind;
        if (kind == 0) {
            HomeHeaderHolder homeHeaderHolder = (HomeHeaderHolder) this.target;
            Intrinsics.checkNotNullParameter(homeHeaderHolder, "this$0");
            // The header holder only forwards the request. What counts as more headlines is
            // decided by its listener.
            homeHeaderHolder.listener.onMoreHeadlines();
        } else if (kind == 1) {
            SettingsAdapter.SettingsViewHolder.SwitchViewHolder switchViewHolder = (SettingsAdapter.SettingsViewHolder.SwitchViewHolder) this.target;
            Intrinsics.checkNotNullParameter(switchViewHolder, "$holder");
            // toggle inverts the switch's checked state, so each tap on the row flips it once.
            switchViewHolder.switchView.toggle();
        } else {
            MerchDetailFragment merchDetailFragment = (MerchDetailFragment) this.target;
            MerchDetailFragment.Companion companion = MerchDetailFragment.Companion;
            Intrinsics.checkNotNullParameter(merchDetailFragment, "this$0");
            PresenterWithWeakView activityHost = AppHelpers.getActivityHost(merchDetailFragment);
            // A missing host, state or carts list, or an empty list, gives a null cart. That null
            // is still passed to CartFragment.
            if (activityHost == null || (appState = activityHost.getState()) == null || (carts = appState.carts) == null) {
                cart = null;
            } else {
                cart = CollectionsKt.firstOrNull(carts);
            }
            FragmentActivity activity = merchDetailFragment.getActivity();
            if (activity instanceof MainActivity) {
                mainActivity = (MainActivity) activity;
            } else {
                mainActivity = null;
            }
            // No overlay appears when the activity is null or is not a MainActivity.
            if (mainActivity != null) {
                CartFragment cartFragment = new CartFragment();
                cartFragment.withCart(cart);
                mainActivity.showOverlay(cartFragment);
            }
        }
    }
}
