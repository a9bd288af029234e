/*
 * Stand-in for the TTNet network library's ClientProtocolException (not served by any registry).
 */
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class ClientProtocolException extends IOException {
    public ClientProtocolException(String message) {
        super(message);
    }
}
