/*
 * Stand-in for the TTNet network library's NetworkNotAvailabeException (not served by any registry).
 */
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class NetworkNotAvailabeException extends IOException {
    public NetworkNotAvailabeException(String message) {
        super(message);
    }
}
