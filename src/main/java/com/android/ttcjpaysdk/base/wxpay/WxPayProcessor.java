package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentCallback;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentLauncher;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentStep;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import org.json.JSONObject;

/**
 * Launcher for WeChat payments; the fixed 1 passed to the superclass below is the same pay-way
 * value WxPayManager accepts.
 */
public class WxPayProcessor extends PaymentLauncher {

    public WxPayProcessor(Context activityContext, String tradeNo, JSONObject payParams, ICJPayBasisPaymentService.OnPayResultCallback callback, ICJPayBasisPaymentService.OnResultCallback onResultCallback) {
        super(activityContext, tradeNo, payParams, callback, onResultCallback, 1);
    }

    @Override
    public PaymentStep createTask(Activity activity, String payParamsJson, PaymentCallback callback) throws CJWXUnInstalledException, CJUnSupportedException, CJPayException {
        // The method's own activity argument is passed on, but payParamsJson and callback are not; the
        // launcher's tradeNo field (the constructor's second argument, the WeChat app id here), callback and
        // payCallback are used instead.
        return WxPayManager.getInstance().pay(activity, this.tradeNo, payParams.toString(), this.callback, payCallback);
    }
}
