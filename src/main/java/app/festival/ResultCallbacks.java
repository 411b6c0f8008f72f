/*
 * Bundles many small RxJava callbacks into one class whose index field picks the behaviour, so one
 * instance can serve as a mapper, a consumer or a completion action. apply turns bitmaps, API
 * resources, responses or arrays into mapped values; accept logs failures or dispatches store
 * actions; run reports a finished remote fetch. The argument must have the type its case casts to,
 * or a ClassCastException follows.
 */
package app.festival;

import android.graphics.Bitmap;

import app.action.Action;
import app.parcel.AppHelpers;
import app.sideeffects.TicketCallbackHolder;
import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.APIResponse;
import com.solbevia.fespli.model.ReservationOrder;
import com.solbevia.fespli.service.TimetableUpdater;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import state.store.Store;

import java.util.Objects;

public final class ResultCallbacks implements Function<Object, Object>, Consumer<Object>, io.reactivex.rxjava3.functions.Action {
    public static final ResultCallbacks BITMAP_TO_DATA;
    public static final ResultCallbacks ARRAY_TO_TRUE;
    public static final ResultCallbacks DEFAULT_A;
    public static final ResultCallbacks DEFAULT_B;
    public static final ResultCallbacks DEFAULT_C;
    public static final ResultCallbacks DEFAULT_D;
    public static final ResultCallbacks FAILURE_IGNORED_A;
    public static final ResultCallbacks FAILURE_IGNORED_B;
    public static final ResultCallbacks INIT_FAILURE;
    public static final ResultCallbacks PARTY_DETAILS_FAILURE;
    public static final ResultCallbacks RESERVATION_FAILURE;
    public static final ResultCallbacks RESOURCE_TO_ORDER;
    public static final ResultCallbacks RESOURCE_TO_ORDER_B;
    public static final ResultCallbacks RESPONSE_TO_TRUE;
    /**
     * Selects the switch case in accept and apply, while run ignores it. Indexes with no case of
     * their own fall to the default branch.
     */
    public final int index;

    static {
        // Each constant fixes one index from 0 to 13; the index, not the constant's name, decides
        // what a call does.
        BITMAP_TO_DATA = new ResultCallbacks(0);
        RESOURCE_TO_ORDER = new ResultCallbacks(1);
        PARTY_DETAILS_FAILURE = new ResultCallbacks(2);
        RESPONSE_TO_TRUE = new ResultCallbacks(3);
        FAILURE_IGNORED_A = new ResultCallbacks(4);
        FAILURE_IGNORED_B = new ResultCallbacks(5);
        INIT_FAILURE = new ResultCallbacks(6);
        RESERVATION_FAILURE = new ResultCallbacks(7);
        RESOURCE_TO_ORDER_B = new ResultCallbacks(8);
        ARRAY_TO_TRUE = new ResultCallbacks(9);
        DEFAULT_A = new ResultCallbacks(10);
        DEFAULT_B = new ResultCallbacks(11);
        DEFAULT_C = new ResultCallbacks(12);
        DEFAULT_D = new ResultCallbacks(13);
    }

    public ResultCallbacks(int index) {
        this.index = index;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.index) {
            // Logs only the message, so an error with a null message logs the prefix followed by
            // "null".
            case 2:
                Throwable fetchError = (Throwable) obj;
                Timber.d(Intrinsics.stringPlus("Failed to fetch party details: ", fetchError.getMessage()));
                return;
            case 4:
                Throwable playlistError = (Throwable) obj;
                return;
            case 5:
                Throwable questionnaireError = (Throwable) obj;
                return;
            case 6:
                Throwable initError = (Throwable) obj;
                Timber.d(Intrinsics.stringPlus("Failed to initialize ", initError.getMessage()));
                return;
            case 7:
                // Appends the whole Throwable, so its class name appears along with the message,
                // unlike cases 2 and 6.
                Throwable reservationError = (Throwable) obj;
                Timber.d(Intrinsics.stringPlus("Failed to retrieve reservation ", reservationError));
                return;
            case 11:
                Throwable signInError = (Throwable) obj;
                // Dispatches only when the ticket holder's store is set; with no store the sign-in
                // failure is dropped.
                Store store = TicketCallbackHolder.store;
                if (store != null) {
                    Intrinsics.checkNotNullExpressionValue(signInError, "it");
                    store.dispatch(new Action.FailedToSignIn(signInError));
                    return;
                }
                return;
            case 12:
                // The response content is not read; any response dispatches Skip when the store
                // exists.
                APIResponse apiResponse = (APIResponse) obj;
                Store store2 = TicketCallbackHolder.store;
                if (store2 != null) {
                    store2.dispatch(Action.Skip.INSTANCE);
                    return;
                }
                return;
            default:
                Throwable userEditError = (Throwable) obj;
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.index) {
            // Converts the bitmap into a map descriptor; a null bitmap throws NullPointerException
            // before the conversion.
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                Intrinsics.checkNotNullParameter(bitmap, "it");
                return AppHelpers.toBitmapDescriptor(bitmap);
            case 1:
                APIResource resource = (APIResource) obj;
                Intrinsics.checkNotNullParameter(resource, "it");
                return ReservationOrder.Companion.fromResourceList(resource);
            // Any non-null response maps to true, turning a call's success into a plain flag.
            case 3:
                APIResponse response = (APIResponse) obj;
                Intrinsics.checkNotNullParameter(response, "it");
                return Boolean.TRUE;
            case 8:
                APIResource orderResource = (APIResource) obj;
                Intrinsics.checkNotNullParameter(orderResource, "it");
                return ReservationOrder.Companion.fromResource(orderResource);
            // Index 9 and every other unlisted index expect an Object[]; its contents are ignored,
            // and the result is true when it is non-null.
            default:
                Object[] items = (Object[]) obj;
                Intrinsics.checkNotNullParameter(items, "it");
                return Boolean.TRUE;
        }
    }

    @Override
    public final void run() {
        // Throws NullPointerException if the updater singleton is unset, before its store is read.
        Objects.requireNonNull(TimetableUpdater.INSTANCE);
        Store store = TimetableUpdater.INSTANCE.getStateHolder();
        // Nothing is dispatched while no store is attached; the resource type is read at run time,
        // so it reflects the updater's current value.
        if (store != null) {
            store.dispatch(new Action.RetrievedRemoteResource(TimetableUpdater.INSTANCE.getResourceType()));
        }
    }
}
