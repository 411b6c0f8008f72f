package rx.observers;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to a completable source without any callbacks and keeps its Disposable in itself.
 * Completion only marks the observer DISPOSED. An error marks it DISPOSED and is then passed to
 * ch.a_2.c wrapped in OnErrorNotImplementedException.
 */
public final class UnhandledErrorCompletableObserver extends AtomicReference<Disposable> implements ng.c_2, Disposable {
    @Override
    public void a(Disposable disposable) {
        rg.b_2.k(this, disposable);
    }

    @Override
    public void c(Throwable error) {
        // The state is marked DISPOSED before the error is reported, so f() is already true when
        // ch.a_2.c runs.
        lazySet(rg.b_2.DISPOSED);
        ch.a_2.c(new OnErrorNotImplementedException(error));
    }

    @Override
    public void d() {
        rg.b_2.e(this);
    }

    @Override
    public boolean f() {
        return get() == rg.b_2.DISPOSED;
    }

    @Override
    public void onComplete() {
        lazySet(rg.b_2.DISPOSED);
    }
}
