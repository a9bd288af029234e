package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * The pay channel's app or SDK cannot take this payment.
 */
public class CJUnSupportedException extends CJPayException {
}
