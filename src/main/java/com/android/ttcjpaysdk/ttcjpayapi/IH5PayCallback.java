package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Result of a payment started from a web page: status 0 paid, 2 failed, 4 cancelled.
 */
public interface IH5PayCallback {
    /**
     * Branch on status; msg is the text that goes with it.
     */
    void onResult(int status, String msg);
}
