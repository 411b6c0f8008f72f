/*
 * Enforces timeouts with one shared watchdog thread. enter() links this timeout into a static list
 * that starts with a sentinel node and is sorted by time left; a daemon Watchdog thread sleeps
 * until the first entry is due, unlinks it and calls timedOut(). exit() unlinks the timeout again
 * and reports whether the watchdog got there first. All list state is guarded by the Timeout.class
 * monitor, and each enter() needs a matching exit() before the next enter().
 */
package io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class Timeout extends BaseTimeout {
    /**
     * The watchdog stops after 60 seconds with an empty list; these two constants hold that span
     * in milliseconds and in nanoseconds.
     */
    public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    public static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
    @Nullable
    public static Timeout head;
    public boolean inQueue;
    @Nullable
    public Timeout next;
    public long timeoutAt;

    public Timeout() {
    }

    public final void enter() {
        if (this.inQueue) {
            throw new IllegalStateException("Unbalanced enter/exit");
        }
        long timeoutNanos = this.timeoutNanos;
        boolean hasDeadline = this.hasDeadline;
        // With neither a timeout nor a deadline, nothing is queued and inQueue stays false, so the
        // later exit() returns false.
        if (timeoutNanos != 0 || hasDeadline) {
            this.inQueue = true;
            synchronized (Timeout.class) {
                if (head == null) {
                    head = new Timeout();
                    new Watchdog().start();
                }
                long now = System.nanoTime();
                // Uses the earlier of the two limits: a 5 s timeout with a deadline 3 s away gives
                // timeoutAt = now + 3 s.
                if (timeoutNanos != 0 && hasDeadline) {
                    this.timeoutAt = now + Math.min(timeoutNanos, deadlineNanoTime() - now);
                } else if (timeoutNanos != 0) {
                    this.timeoutAt = now + timeoutNanos;
                } else if (hasDeadline) {
                    this.timeoutAt = deadlineNanoTime();
                } else {
                    throw new AssertionError();
                }
                long remainingNanos = this.timeoutAt - now;
                // Keep the queue sorted by remaining time.
                Timeout prev = head;
                while (true) {
                    // Times are compared as differences from now, and the strict < places a new
                    // entry after existing entries that have the same time.
                    if (prev.next == null || remainingNanos < prev.next.timeoutAt - now) {
                        break;
                    }
                    prev = prev.next;
                }
                this.next = prev.next;
                prev.next = this;
                // Only an insert at the front changes what the watchdog is waiting for, so only
                // then is it woken to recompute its wait.
                if (prev == head) {
                    Timeout.class.notify();
                }
            }
        }
    }

    public final boolean exit() {
        if (!this.inQueue) {
            return false;
        }
        this.inQueue = false;
        synchronized (Timeout.class) {
            for (Timeout prev = head; prev != null; prev = prev.next) {
                if (prev.next == this) {
                    prev.next = this.next;
                    this.next = null;
                    return false;
                }
            }
            // Not in the queue any more: the watchdog already timed it out.
            return true;
        }
    }

    public final void exit(boolean throwOnTimeout) {
        try {
            if (exit() && throwOnTimeout) {
                throw newTimeoutException(null);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Must be called while holding the Timeout.class monitor. Returns null when the caller should
     * look again, the sentinel head when the list stayed empty for the full idle period, or the
     * due timeout after unlinking it.
     */
    @Nullable
    public static Timeout awaitNext() throws InterruptedException {
        Timeout head2 = head.next;
        if (head2 == null) {
            long startNanos = System.nanoTime();
            Timeout.class.wait(IDLE_TIMEOUT_MILLIS);
            if (head.next != null || System.nanoTime() - startNanos < IDLE_TIMEOUT_NANOS) {
                return null;
            }
            return head;
        }
        long remainingNanos = head2.timeoutAt - System.nanoTime();
        if (remainingNanos > 0) {
            // Splits the wait into milliseconds and leftover nanoseconds: 2,500,000 ns left gives
            // wait(2, 500000).
            Timeout.class.wait(remainingNanos / 1000000, (int) (remainingNanos % 1000000));
            return null;
        }
        head.next = head2.next;
        head2.next = null;
        return head2;
    }

    public IOException newTimeoutException(@Nullable IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    public void timedOut() {
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Watchdog extends Thread {
        public Watchdog() {
            super("Okio Watchdog");
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    Timeout timedOut = null;
                    synchronized (Timeout.class) {
                        Timeout timedOut2 = Timeout.awaitNext();
                        if (timedOut2 != null) {
                            // Receiving the sentinel means the watchdog was idle; clearing head
                            // makes the next enter() create a new sentinel and start a new
                            // watchdog.
                            if (timedOut2 == Timeout.head) {
                                Timeout.head = null;
                                return;
                            }
                            timedOut = timedOut2;
                        }
                    }
                    // timedOut() runs outside the lock, so a slow override does not block enter()
                    // or exit() on other threads.
                    if (timedOut != null) {
                        timedOut.timedOut();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
