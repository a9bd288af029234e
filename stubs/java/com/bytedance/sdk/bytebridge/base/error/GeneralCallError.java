// Replacement for the JS bridge SDK's GeneralCallError (outside code, no registry serves it): the
// bridge's own failure answers.
package com.bytedance.sdk.bytebridge.base.error;

public enum GeneralCallError {
    AUTH_FILED(-1, "the page has no privilege for this method"),
    METHOD_NOT_FOUND(-2, "method not found"),
    PARAMS_ERROR(-3, "illegal params"),
    INTERNAL_ERROR(0, "method failed");

    private final int code;
    private final String message;

    GeneralCallError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
