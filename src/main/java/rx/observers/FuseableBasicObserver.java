/*
 * Abstract base for an observer that sits between an upstream and a downstream k_2 and can also
 * act as a tg.a_2 for the downstream. When it subscribes, it keeps the upstream Disposable and, if
 * that Disposable is also a tg.a_2, keeps it as the queue. It then passes itself downstream. The
 * done flag lets only one terminal event reach the downstream.
 */
package rx.observers;

import io.reactivex.rxjava3.disposables.Disposable;

import ng.k_2;

public abstract class FuseableBasicObserver<T, R> implements k_2<T>, tg.a_2<R> {

    public final k_2<? super R> downstream;

    public Disposable upstream;

    public tg.a_2<T> queue;

    public boolean done;

    /**
     * sourceMode stays 0 until the upstream queue accepts a fusion mode.
     */
    public int sourceMode;

    public FuseableBasicObserver(k_2<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void a(Disposable disposable) {
        if (rg.b_2.l(this.upstream, disposable)) {
            this.upstream = disposable;
            // The queue is captured only when the upstream is also a tg.a_2. Otherwise it stays
            // null, and requestFusion then always returns 0.
            if (disposable instanceof tg.a_2) {
                this.queue = (tg.a_2) disposable;
            }
            this.downstream.a(this);
        }
    }

    // Boundary-fused requests (flag 4) are not passed upstream.
    public final int requestFusion(int mode) {
        tg.a_2<T> queue = this.queue;
        // For example, mode 6 has bit 4 set (6 & 4 = 4) and gets 0, while mode 3 (3 & 4 = 0) is
        // handed to queue.j.
        if (queue == null || (mode & 4) != 0) {
            return 0;
        }
        int result = queue.j(mode);
        if (result != 0) {
            this.sourceMode = result;
        }
        return result;
    }

    @Override
    public void c(Throwable error) {
        // A second error after a terminal event goes to ch.a_2.c rather than the downstream.
        if (this.done) {
            ch.a_2.c(error);
            return;
        }
        this.done = true;
        this.downstream.c(error);
    }

    @Override
    public void clear() {
        // clear and isEmpty use the queue captured in a without a null check.
        this.queue.clear();
    }

    @Override
    public void d() {
        this.upstream.d();
    }

    @Override
    public final boolean e(R value) {
        // Callers cannot offer items into this queue.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean f() {
        return this.upstream.f();
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }
}
