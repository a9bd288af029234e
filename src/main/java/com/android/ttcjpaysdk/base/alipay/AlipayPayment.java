package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.paymentbasis.PaymentCallback;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentLauncher;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentStep;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import org.json.JSONObject;

//支付宝支付
public class AlipayPayment extends PaymentLauncher {

    /**
     * Fixed pay-way code 2 is handed to the launcher; AlipayPaymentManager only accepts
     * PaymentInfo whose payWay is 2.
     */
    public AlipayPayment(Context context, String params, JSONObject options, ICJPayBasisPaymentService.OnPayResultCallback callback, ICJPayBasisPaymentService.OnResultCallback onResultCallback) {
        super(context, params, options, callback, onResultCallback, 2);
    }

    @Override
    public PaymentStep createTask(Activity activity, String payParamsJson, PaymentCallback listener) throws CJPayException, CJUnSupportedException {
        // The payParamsJson argument is ignored here; the launcher's tradeNo fills the manager's orderNo slot and
        // its pay params' JSON text fills its params slot.
        return AlipayPaymentManager.getInstance().pay(activity, tradeNo, payParams.toString(), callback, payCallback);
    }
}
