package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * A payment step that cannot go on; errResId names the string shown to the user (0: none).
 */
public class CJPayException extends Exception {
    private final int errResId;

    public CJPayException() {
        // 0 means there is no message resource, so callers must check it before showing one.
        this(0);
    }

    public CJPayException(int errResId) {
        this.errResId = errResId;
    }

    public int getErrResId() {
        return errResId;
    }
}
