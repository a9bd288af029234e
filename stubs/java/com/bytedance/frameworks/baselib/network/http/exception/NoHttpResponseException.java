/*
 * Stand-in for the TTNet network library's NoHttpResponseException (not served by any registry).
 */
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class NoHttpResponseException extends IOException {
    public NoHttpResponseException(String message) {
        super(message);
    }
}
