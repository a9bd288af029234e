package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * The WeChat app is not installed, so a WeChat payment cannot start.
 */
public class CJWXUnInstalledException extends CJPayException {
}
