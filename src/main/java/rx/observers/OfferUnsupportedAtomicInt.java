/*
 * Abstract base for tg.a_2 types that carry AtomicInteger state and reject e with
 * UnsupportedOperationException.
 */
package rx.observers;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class OfferUnsupportedAtomicInt<T> extends AtomicInteger implements tg.a_2<T> {
    @Override
    public final boolean e(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
