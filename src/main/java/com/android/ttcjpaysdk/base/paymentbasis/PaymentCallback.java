/*
 * Receives one payment outcome as an integer code and a message; PaymentLauncher acts on codes 0,
 * 1 and 2.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

public interface PaymentCallback {
    void onPayResult(int code,String message);
}
