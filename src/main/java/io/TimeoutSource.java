/*
 * Wraps a Source so that each read and close on the delegate runs between enter() and exit() of
 * one Timeout. A call the watchdog timed out ends in the exception from newTimeoutException.
 */
package io;

import java.io.IOException;

public class TimeoutSource implements Source {
    public final Timeout timeout;
    public final Source delegate;

    public TimeoutSource(Timeout timeout, Source delegate) {
        this.timeout = timeout;
        this.delegate = delegate;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        try {
            this.timeout.enter();
            long result;
            try {
                try {
                    // Lets the compiler accept the IOException catch below.
                    if (false) {
                        throw (IOException) null;
                    }
                    result = this.delegate.read(sink, byteCount);
                } catch (IOException e) {
                    // A failed read after the watchdog fired is rethrown as a timeout exception
                    // with the original as its cause; any other failure keeps its original
                    // exception.
                    throw this.timeout.exit() ? this.timeout.newTimeoutException(e) : e;
                }
            } catch (Throwable th) {
                // Dequeues the timeout on any failure without throwing a second exception.
                this.timeout.exit(false);
                throw th;
            }
            // A read that returns after the watchdog fired still throws here and its count is not
            // returned, though the delegate has already put its bytes into sink.
            this.timeout.exit(true);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void close() {
        try {
            this.timeout.enter();
            try {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    this.delegate.close();
                } catch (IOException e) {
                    throw this.timeout.exit() ? this.timeout.newTimeoutException(e) : e;
                }
            } catch (Throwable th) {
                this.timeout.exit(false);
                throw th;
            }
            this.timeout.exit(true);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public BaseTimeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        return android.support.v4.media.d_2.a("AsyncTimeout.source(").append(this.delegate).append(")").toString();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
