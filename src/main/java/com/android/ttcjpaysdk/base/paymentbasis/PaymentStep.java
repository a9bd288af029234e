/*
 * One payment attempt: start may fail with CJPayException, onResult takes the raw result, and
 * cancel aborts.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;

public interface PaymentStep {
    void start() throws CJPayException;
    void onResult(String result);
    void cancel();
}
