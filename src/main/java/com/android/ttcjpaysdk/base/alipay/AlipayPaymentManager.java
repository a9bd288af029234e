/*
 * Keeps one shared session that turns a pay-params string into an AlipayPayTask. pay parses the
 * params, rejects a missing url, and delegates to createTask, which checks the pay way and
 * activity. The inherited task field holds the current task, and setTask clears it only for that
 * same task.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;

import com.android.ttcjpaysdk.base.R;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentCallback;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentInfo;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentSession;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentStep;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

public final class AlipayPaymentManager extends PaymentSession {
    private static AlipayPaymentManager instance;

    /**
     * Creates the single instance lazily on the first call.
     */
    public static AlipayPaymentManager getInstance() {
        if (instance == null) {
            instance = new AlipayPaymentManager();
        }
        return instance;
    }

    private PaymentStep createTask(Activity activity, PaymentInfo info, PaymentCallback payCallback, ICJPayBasisPaymentService.OnPayResultCallback callback)
            throws CJUnSupportedException {
        // Cleared first, so every early return leaves no stale task behind.
        task = null;

        if (info == null) {
            return task;
        }
        // Only pay way 2 is accepted here; any other value throws instead of returning null.
        if (info.payWay != 2) {
            throw new CJUnSupportedException();
        }

        if (activity == null) {
            return task;
        }
        task = new AlipayPayTask(activity, info, payCallback, getInstance(), callback);

        return task;
    }

    public PaymentStep pay(Activity activity, String orderNo, String params, PaymentCallback payCallback, ICJPayBasisPaymentService.OnPayResultCallback callback) throws CJPayException, CJUnSupportedException {

        task = null;

        PaymentInfo info = PaymentInfo.parse(params);

        //报错分类：参数报错
        if (info.isMissingUrl()) {
            throw new CJPayException(R.string.cj_pay_params_empty);
        }

        return createTask(activity, info, payCallback, callback);
    }

    @Override
    public void setTask(PaymentStep paymentTask) {
        // An older task reporting in cannot clear a newer current task.
        if (paymentTask != task)
            return;
        task = null;
    }
}
