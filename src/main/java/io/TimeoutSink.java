/*
 * Wraps a Sink so that every write, flush and close on the delegate is timed by one Timeout. Each
 * call runs between enter() and exit(), and a call the watchdog timed out ends in the exception
 * from newTimeoutException, by default an InterruptedIOException.
 */
package io;

import java.io.IOException;

public class TimeoutSink implements Sink {
    public final Timeout timeout;
    public final Sink delegate;

    public TimeoutSink(Timeout timeout, Sink sink) {
        this.timeout = timeout;
        this.delegate = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        try {
            Util.checkOffsetAndCount(source.size, 0L, byteCount);
            // Writes in chunks so that each delegate call gets its own timeout. Whole segments are
            // summed until they reach at least 65536 bytes or all that is left. With 8192-byte
            // segments and 10000 bytes to write, 8192 is too few, the next segment brings the
            // total to 16384, and the chunk is cut to 10000.
            while (byteCount > 0) {
                long toWrite = 0;
                Segment head = source.head;
                while (true) {
                    if (toWrite >= 65536) {
                        break;
                    }
                    toWrite += (long) (head.limit - head.pos);
                    if (toWrite >= byteCount) {
                        toWrite = byteCount;
                        break;
                    }
                    head = head.next;
                }
                this.timeout.enter();
                try {
                    try {
                        // Lets the compiler accept the IOException catch below.
                        if (false) {
                            throw (IOException) null;
                        }
                        this.delegate.write(source, toWrite);
                    } catch (IOException e) {
                        // A failure after the watchdog fired becomes a timeout exception with the
                        // original as its cause; otherwise the original is thrown unchanged.
                        throw this.timeout.exit() ? this.timeout.newTimeoutException(e) : e;
                    }
                } catch (Throwable th) {
                    // Makes sure the timeout leaves the queue on any failure, without raising a
                    // second exception over the one already in flight.
                    this.timeout.exit(false);
                    throw th;
                }
                byteCount -= toWrite;
                // Throws if the chunk finished only after the watchdog fired, even though the
                // delegate accepted it.
                this.timeout.exit(true);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * flush and close follow the same enter, call and exit pattern as a single write chunk.
     */
    @Override
    public void flush() {
        try {
            this.timeout.enter();
            try {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    this.delegate.flush();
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
        return android.support.v4.media.d_2.a("AsyncTimeout.sink(").append(this.delegate).append(")").toString();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
