/*
 * Operations that b_2 calls in order: f with the request, optionally d and c(true), e for the body
 * sink, then a, c(false) and b for the response body.
 */
package wi;

import io.v_2;

import java.net.ProtocolException;

import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.StreamResetException;

import si.a0_2;
import si.d0_2;
import si.f0_2;

public interface c_2 {
    void a();

    f0_2 b(d0_2 response);

    d0_2.a_2 c(boolean expectContinue) throws ProtocolException, StreamResetException;

    void cancel();

    void d();

    v_2 e(a0_2 request, long contentLength);

    void f(a0_2 request) throws ConnectionShutdownException;
}
