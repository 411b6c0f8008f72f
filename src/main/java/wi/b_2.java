/*
 * Implements u_2 by running one request and response exchange through the c_2 held in the chain.
 * It writes the request with f, then writes the body through e when request.d exists and ei.i_2.r
 * accepts request.b. It finishes the write with a and reads response builders from c. The response
 * gets timestamps and a body from b, or ti.c_2.c for a 101 when the flag is set. It is then
 * checked for Connection: close and for a 204 or 205 carrying a body, and every Throwable, checked
 * or not, leaves unchanged through rethrowUnchecked.
 */
package wi;

import androidx.appcompat.widget.q0_2;

import io.n_2;
import io.q_2;
import io.v_2;

import java.net.ProtocolException;
import java.util.Objects;
import java.util.logging.Logger;

import si.a0_2;
import si.d0_2;
import si.u_2;

public final class b_2 implements u_2 {
    /**
     * When true, a 101 response is built with ti.c_2.c as its body instead of the body from b.
     */
    public final boolean a;

    public b_2(boolean z) {
        this.a = z;
    }

    @Override // si.u_2
    public d0_2 a(u_2.a_2 chain) {
        try {
            d0_2 finalResponse;
            f_2 realChain = (f_2) chain;
            c_2 sink = realChain.c;
            vi.c_2 connection = realChain.b;
            okhttp3.internal.connection.a_2 exchange = realChain.d;
            a0_2 request = realChain.f;
            // Taken before the headers are written and stored in k of each response builder, while
            // l is taken after that builder is read.
            long currentTimeMillis = System.currentTimeMillis();
            Objects.requireNonNull(realChain.h);
            sink.f(request);
            Objects.requireNonNull(realChain.h);
            d0_2.a_2 responseBuilder = null;
            if (ei.i_2.r(request.b) && request.d != null) {
                // With "Expect: 100-continue" the body is only sent once the server agrees.
                if ("100-continue".equalsIgnoreCase(request.c.c("Expect"))) {
                    sink.d();
                    Objects.requireNonNull(realChain.h);
                    // A non-null result from c(true) skips writing the body entirely.
                    responseBuilder = sink.c(true);
                }
                if (responseBuilder == null) {
                    Objects.requireNonNull(realChain.h);
                    long contentLength = request.d.a();
                    // The sink from e is wrapped so that each write adds its byte count to d, then
                    // buffered. The buffer is closed once request.d has written into it.
                    b_2.a_2 countingSink = new b_2.a_2(sink.e(request, contentLength));
                    Logger logger = n_2.a;
                    q_2 bufferedSink = new q_2(countingSink);
                    request.d.d(bufferedSink);
                    bufferedSink.close();
                    Objects.requireNonNull(realChain.h);
                } else if (!exchange.h()) {
                    connection.f();
                }
            }
            sink.a();
            // If no builder has been obtained yet, the response headers are read now with
            // c(false).
            if (responseBuilder == null) {
                Objects.requireNonNull(realChain.h);
                responseBuilder = sink.c(false);
            }
            responseBuilder.a = request;
            responseBuilder.e = connection.b().f;
            responseBuilder.k = currentTimeMillis;
            responseBuilder.l = System.currentTimeMillis();
            d0_2 response = responseBuilder.a();
            int code = response.q;
            // An interim 100 response is skipped and the real response read.
            if (code == 100) {
                // Only one 100 is skipped, so a second consecutive 100 would become the returned
                // response.
                d0_2.a_2 continueBuilder = sink.c(false);
                continueBuilder.a = request;
                continueBuilder.e = connection.b().f;
                continueBuilder.k = currentTimeMillis;
                continueBuilder.l = System.currentTimeMillis();
                response = continueBuilder.a();
                code = response.q;
            }
            Objects.requireNonNull(realChain.h);
            // A 101 still takes this branch when the flag is false. Only a flagged 101 avoids b.
            if (!this.a || code != 101) {
                d0_2.a_2 bodyBuilder = new d0_2.a_2(response);
                bodyBuilder.g = sink.b(response);
                finalResponse = bodyBuilder.a();
            } else {
                d0_2.a_2 upgradeBuilder = new d0_2.a_2(response);
                upgradeBuilder.g = ti.c_2.c;
                finalResponse = upgradeBuilder.a();
            }
            // A Connection value of close, in any letter case, in either of the two header sets
            // checked leads to connection.f().
            if ("close".equalsIgnoreCase(finalResponse.c.c.c("Connection")) || "close".equalsIgnoreCase(finalResponse.N1.c("Connection"))) {
                connection.f();
            }
            // A 204 or 205 whose body reports more than 0 bytes fails. For example, a 204 with 12
            // bytes throws ProtocolException "HTTP 204 had non-zero Content-Length: 12".
            if ((code == 204 || code == 205) && finalResponse.O1.c() > 0L) {
                throw new ProtocolException(q0_2.a("HTTP ", code, " had non-zero Content-Length: ").append(finalResponse.O1.c())
                        .toString());
            }
            return finalResponse;
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns; the throw here only satisfies the compiler.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Because T is erased, the cast does nothing at runtime, so the original Throwable is thrown
     * unwrapped without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Counts the bytes written through to the wrapped sink.
    public static final class a_2 extends dj.i_2 {
        /**
         * Running total of the bytes passed to Y, starting from 0.
         */
        public long d;

        public a_2(v_2 delegate) {
            super(delegate);
        }

        @Override
        public void Y(dj.e_2 source, long byteCount) {
            // The count is added only after super.Y returns, so a write that throws adds nothing.
            super.Y(source, byteCount);
            this.d += byteCount;
        }
    }
}
