package app.ticket;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.APIResourceData;
import com.solbevia.fespli.api.MyTimetablesAttributes;
import com.solbevia.fespli.model.ReservationOrder;
import com.solbevia.fespli.model.User;

import app.action.Action;
import app.sideeffects.InfoFragment;
import state.store.Store;

import java.util.Objects;

// Shared handler instances; the kind selects which callback each one performs.
public final class RequestHandlers implements qg.d_2, qg.e_2 {
    /**
     * apply_2 handles kinds 4 and 5 and wraps the item for any other kind. b handles kinds 0–3, 6
     * and 8, and sends every other kind, including 9, to the error dispatch.
     */
    public static final RequestHandlers TICKET_DETAIL_ERROR = new RequestHandlers(0);
    public static final RequestHandlers DISMISS_ERROR = new RequestHandlers(1);
    public static final RequestHandlers USER_ERROR = new RequestHandlers(2);
    public static final RequestHandlers TICKET_DETAIL_FALLBACK_ERROR = new RequestHandlers(3);
    public static final RequestHandlers RESERVATION_ORDER_MAPPER = new RequestHandlers(4);
    public static final RequestHandlers TIMETABLE_UPLOAD = new RequestHandlers(5);
    public static final RequestHandlers BITMAP_SAVE_ERROR = new RequestHandlers(6);
    public static final RequestHandlers NON_NULL_WRAPPER = new RequestHandlers(7);
    public static final RequestHandlers USER_RESPONSE = new RequestHandlers(8);
    public static final RequestHandlers ERROR_FORWARDER = new RequestHandlers(9);
    public final int kind;

    @Override
    public Object apply_2(Object obj) {
        switch (kind) {
            case 4:
                {
                    APIResource resource = (APIResource) obj;
                    return ReservationOrder.Companion.from(resource);
                }
            case 5:
                {
                    APIResource resource = (APIResource) obj;
                    // This only logs the count; for example, three timetables log "Uploaded my
                    // timetables 3 items". The resource is returned unchanged.
                    vm.a_2.a("Uploaded my timetables "
                            + ((MyTimetablesAttributes) ((APIResourceData) resource.data).attributes).timetables.size() + " items");
                    return resource;
                }
            default:
                {
                    // A null item throws NullPointerException with the message "item is null"
                    // instead of being wrapped.
                    Objects.requireNonNull(obj, "item is null");
                    return new xg.k_2<>(obj);
                }
        }
    }

    @Override
    public void b(Object obj) {
        switch (kind) {
            case 0:
                {
                    Throwable e = (Throwable) obj;
                    vm.a_2.a("Failed to fetch ticket detail " + e);
                    return;
                }
            case 1:
                // Errors from this source are ignored.
                return;
            case 2:
                vm.a_2.a("Failed to retrieve user " + (Throwable) obj);
                return;
            case 3:
                {
                    Throwable e = (Throwable) obj;
                    // Kinds 0 and 3 log the same message.
                    vm.a_2.a("Failed to fetch ticket detail " + e);
                    return;
                }
            case 6:
                {
                    Throwable e = (Throwable) obj;
                    // Only the message is logged here, not the whole exception as in the other
                    // branches.
                    vm.a_2.a("Failed to save remote bitmap " + e.getMessage());
                    return;
                }
            case 8:
                {
                    APIResource resource = (APIResource) obj;
                    // This uses the static store on InfoFragment; when it is null, the user update
                    // is dropped.
                    Store store = InfoFragment.store;
                    if (store != null) {
                        User user = new User(resource);
                        store.dispatch(new Action.UserUpdated(user));
                    }
                    return;
                }
            // Every kind not listed above ends here. The object must be a Throwable, and it is
            // dropped when no store is set.
            default:
                {
                    Throwable e = (Throwable) obj;
                    Store store = InfoFragment.store;
                    if (store != null) {
                        store.dispatch(new Action.ErrorOccurred(e));
                    }
                    return;
                }
        }
    }

    public RequestHandlers(int i) {
        kind = i;
    }
}
