/*
 * Observes a completable source and reports its outcome through two callbacks. On error it runs
 * errorConsumer, and on completion it runs completeAction. A failure thrown by either callback is
 * passed to BindingInflater.throwIfFatal and then to ch.a_2.c. The object holds its own Disposable
 * as an AtomicReference and sets it to rg.b_2.DISPOSED once a terminal callback has finished.
 */
package rx.observers;

import app.ui.BindingInflater;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackCompletableObserver extends AtomicReference<Disposable> implements ng.c_2, Disposable, qg.d_2 {

    public final qg.d_2<? super Throwable> errorConsumer;

    public final qg.a_2 completeAction;

    public CallbackCompletableObserver(qg.d_2<? super Throwable> consumer, qg.a_2 action) {
        this.errorConsumer = consumer;
        this.completeAction = action;
    }

    @Override
    public void a(Disposable disposable) {
        rg.b_2.k(this, disposable);
    }

    @Override
    public void b(Object obj) {
        // The argument is cast to Throwable, so any other object throws ClassCastException.
        Throwable error = (Throwable) obj;
        ch.a_2.c(new OnErrorNotImplementedException(error));
    }

    @Override
    public void c(Throwable error) {
        try {
            this.errorConsumer.b(error);
        } catch (Throwable callbackError) {
            BindingInflater.throwIfFatal(callbackError);
            ch.a_2.c(callbackError);
        }
        // DISPOSED is written only after the callback returns, so f() still reports false while
        // errorConsumer is running.
        lazySet(rg.b_2.DISPOSED);
    }

    @Override
    public void d() {
        rg.b_2.e(this);
    }

    @Override
    public boolean f() {
        // This is a reference comparison against the DISPOSED constant, so only that exact object
        // counts as disposed.
        return get() == rg.b_2.DISPOSED;
    }

    @Override
    public void onComplete() {
        try {
            this.completeAction.run();
        } catch (Throwable error) {
            BindingInflater.throwIfFatal(error);
            ch.a_2.c(error);
        }
        lazySet(rg.b_2.DISPOSED);
    }
}
