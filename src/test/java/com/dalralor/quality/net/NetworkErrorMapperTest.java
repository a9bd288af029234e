package com.dalralor.quality.net;

import static org.junit.Assert.assertEquals;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException;
import com.dallaren.quality.ErrorInfo;
import com.dalralor.network.ApiError;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.junit.Test;

public class NetworkErrorMapperTest {

    /**
     * Maps through the shared mapper instance. A null throwable is allowed.
     */
    private static ErrorInfo map(Throwable throwable) {
        return NetworkErrorMapper.INSTANCE.toErrNo(throwable);
    }

    @Test
    public void eachFailureKindMapsToItsOwnErrNo() {
        assertEquals(NetworkQualityErrNo.NO_NET, map(new NoNetErrorException(7, "offline")));
        // Unlike an HTTP error, the API error's own code 1001 does not carry into the errNo.
        assertEquals(NetworkQualityErrNo.API_ERR, map(new ApiError(1001, "bad token")));
        // An HTTP error carries the negated status code.
        ErrorInfo error = map(new HttpResponseException(503, "unavailable"));
        assertEquals(-503, error.getErrNo());
        // The tips hold the exception's simple class name.
        assertEquals("HttpResponseException", error.getErrTips());
        assertEquals(NetworkQualityErrNo.SC_NET_NOT_AVAILABLE, map(new NetworkNotAvailabeException("no net")));
        assertEquals(NetworkQualityErrNo.SC_CONNECT_TIMEOUT, map(new ConnectTimeoutException("connect")));
        assertEquals(NetworkQualityErrNo.SC_SOCKET_TIMEOUT, map(new SocketTimeoutException("read")));
        // ConnectException is a SocketException: the subclass must win.
        assertEquals(NetworkQualityErrNo.SC_CONNECT_EXCEPTION, map(new ConnectException("refused")));
        assertEquals(NetworkQualityErrNo.SC_SOCKET_EXCEPTION, map(new SocketException("reset")));
        assertEquals(NetworkQualityErrNo.SC_UNKNOWN_HOST, map(new UnknownHostException("example.invalid")));
        // This is a plain IOException: only its message names InterruptedIOException, yet it maps
        // to the interrupt errNo.
        assertEquals(NetworkQualityErrNo.SC_INTERRUPT_IO_EXCEPTION,
                map(new IOException("java.io.InterruptedIOException: timeout")));
        // An IOException with any other message falls to the generic IO errNo.
        assertEquals(NetworkQualityErrNo.SC_IO_EXCEPTION, map(new IOException("closed")));
        // Non-network exceptions and null both map to SC_UNKNOWN.
        assertEquals(NetworkQualityErrNo.SC_UNKNOWN, map(new IllegalStateException("other")));
        assertEquals(NetworkQualityErrNo.SC_UNKNOWN, map(null));
    }
}
