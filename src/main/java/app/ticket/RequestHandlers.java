/*
 * Offers eight shared handlers that serve as RxJava Functions or Consumers, each one choosing its
 * behavior from kind. As a Function, a handler converts an APIResource into a ReservationOrder, or
 * logs the size of an upload response and returns it, or wraps a non-null item in a one-item
 * Observable. As a Consumer, a handler logs a request error with a message specific to its kind.
 * DISMISS_ERROR instead drops its errors without logging them.
 */
package app.ticket;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.APIResourceData;
import com.solbevia.fespli.api.MyTimetablesAttributes;
import com.solbevia.fespli.model.ReservationOrder;

import app.log.DebugLogKt;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.Objects;

// Shared handler instances; the kind selects which callback each one performs.
public final class RequestHandlers implements Consumer<Object>, Function<Object, Object> {
    /**
     * apply handles kinds 4 and 5 and wraps the item for any other kind. accept handles kinds 0–3
     * and 6, and logs the error for every other kind.
     */
    public static final RequestHandlers TICKET_DETAIL_ERROR = new RequestHandlers(0);
    public static final RequestHandlers DISMISS_ERROR = new RequestHandlers(1);
    public static final RequestHandlers USER_ERROR = new RequestHandlers(2);
    public static final RequestHandlers TICKET_DETAIL_FALLBACK_ERROR = new RequestHandlers(3);
    /**
     * Kinds 4 and 5 have no case in accept, so using these as error consumers falls through to the
     * generic "Request failed" log.
     */
    public static final RequestHandlers RESERVATION_ORDER_MAPPER = new RequestHandlers(4);
    public static final RequestHandlers TIMETABLE_UPLOAD = new RequestHandlers(5);
    public static final RequestHandlers BITMAP_SAVE_ERROR = new RequestHandlers(6);
    /**
     * Kind 7 has no case in either switch, so it relies entirely on both default branches.
     */
    public static final RequestHandlers NON_NULL_WRAPPER = new RequestHandlers(7);
    public final int kind;

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 4:
                {
                    APIResource resource = (APIResource) obj;
                    return ReservationOrder.Companion.fromResource(resource);
                }
            case 5:
                {
                    APIResource resource = (APIResource) obj;
                    // The log casts data to APIResourceData and attributes to
                    // MyTimetablesAttributes. A response of another shape throws
                    // ClassCastException inside map, and that exception ends the stream with an
                    // error.
                    DebugLogKt.logDebug("Uploaded my timetables "
                            + ((MyTimetablesAttributes) ((APIResourceData) resource.getData()).getAttributes()).getTimetableIds().size() + " items");
                    return resource;
                }
            default:
                {
                    // A null item fails here with the message "item is null" rather than reaching
                    // Observable.just.
                    Objects.requireNonNull(obj, "item is null");
                    return Observable.just(obj);
                }
        }
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                {
                    Throwable e = (Throwable) obj;
                    DebugLogKt.logDebug("Failed to fetch ticket detail " + e);
                    return;
                }
            case 1:
                // Errors from this source are ignored.
                return;
            case 2:
                DebugLogKt.logDebug("Failed to retrieve user " + (Throwable) obj);
                return;
            case 3:
                {
                    Throwable e = (Throwable) obj;
                    DebugLogKt.logDebug("Failed to fetch ticket detail " + e);
                    return;
                }
            case 6:
                {
                    Throwable e = (Throwable) obj;
                    // Only the message is logged, so a Throwable without a message shows as "null"
                    // and its type is lost.
                    DebugLogKt.logDebug("Failed to save remote bitmap " + e.getMessage());
                    return;
                }
            // Every kind not listed above ends here. The object must be a Throwable.
            default:
                {
                    Throwable e = (Throwable) obj;
                    DebugLogKt.logDebug("Request failed " + e);
                    return;
                }
        }
    }

    public RequestHandlers(int i) {
        kind = i;
    }
}
