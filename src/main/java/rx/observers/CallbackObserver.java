/*
 * Routes an observable's events to four callbacks: nextConsumer for items, errorConsumer for
 * errors, completeAction for completion and subscribeConsumer for the subscription. The held
 * Disposable doubles as the terminal flag. Once a terminal event marks it DISPOSED, later items
 * and completion are ignored and later errors go to ch.a_2.c.
 */
package rx.observers;

import app.ui.BindingInflater;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

import ng.k_2;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements k_2<T>, Disposable {

    public final qg.d_2<? super T> nextConsumer;

    public final qg.d_2<? super Throwable> errorConsumer;

    public final qg.a_2 completeAction;

    public final qg.d_2<? super Disposable> subscribeConsumer;

    public CallbackObserver(qg.d_2<? super T> consumer, qg.d_2<? super Throwable> consumer2, qg.a_2 action, qg.d_2<? super Disposable> consumer3) {
        this.nextConsumer = consumer;
        this.errorConsumer = consumer2;
        this.completeAction = action;
        this.subscribeConsumer = consumer3;
    }

    @Override
    public void a(Disposable disposable) {
        // subscribeConsumer runs only when rg.b_2.k returns true. If subscribeConsumer throws, the
        // incoming disposable is disposed and the failure is routed through c.
        if (rg.b_2.k(this, disposable)) {
            try {
                this.subscribeConsumer.b(this);
            } catch (Throwable error) {
                BindingInflater.throwIfFatal(error);
                disposable.d();
                c(error);
            }
        }
    }

    @Override
    public void c(Throwable error) {
        if (!f()) {
            // DISPOSED is set before errorConsumer runs, so a reentrant c, h or onComplete from
            // inside the callback is dropped.
            lazySet(rg.b_2.DISPOSED);
            try {
                this.errorConsumer.b(error);
            } catch (Throwable callbackError) {
                BindingInflater.throwIfFatal(callbackError);
                // When errorConsumer itself throws, the original error and the callback's failure
                // are reported together rather than one replacing the other.
                ch.a_2.c(new CompositeException(error, callbackError));
            }
        } else {
            ch.a_2.c(error);
        }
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
    public void h(T value) {
        if (!f()) {
            try {
                this.nextConsumer.b(value);
            } catch (Throwable error) {
                BindingInflater.throwIfFatal(error);
                get().d();
                c(error);
            }
        }
    }

    @Override
    public void onComplete() {
        if (!f()) {
            // Completion marks DISPOSED before completeAction runs, whereas
            // CallbackCompletableObserver sets it afterwards.
            lazySet(rg.b_2.DISPOSED);
            try {
                this.completeAction.run();
            } catch (Throwable error) {
                BindingInflater.throwIfFatal(error);
                ch.a_2.c(error);
            }
        }
    }
}
