// Stand-in for the utility SDK's CommonHttpException (com.bytedance.common.utility): an HTTP failure with its
// status code, 0 when there was no HTTP status.
package com.bytedance.common.utility;

import java.io.IOException;

public class CommonHttpException extends IOException {
    private final int responseCode;

    public CommonHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
