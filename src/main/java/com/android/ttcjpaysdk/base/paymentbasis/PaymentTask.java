/*
 * Fixes the lifecycle of a payment step, while subclasses supply execute and handleResult. start
 * stamps startTime, validates info through checkParams and runs execute. onResult forwards the
 * result to handleResult and then registers the task with the session.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

public abstract class PaymentTask implements PaymentStep {
    protected ICJPayBasisPaymentService.OnPayResultCallback payCallback;
    protected long startTime;
    protected PaymentInfo info;
    private PaymentCallback callback;
    private PaymentSession session;


    public PaymentTask(PaymentInfo info, PaymentCallback callback, PaymentSession session, ICJPayBasisPaymentService.OnPayResultCallback payCallback) {
        this.info = info;
        this.callback = callback;
        this.session = session;
        this.payCallback=payCallback;
    }


    @Override
    public final void start() throws CJPayException {
        startTime = System.currentTimeMillis();
        // On any CJPayException, from a failed check or from execute, the task registers with the
        // session before rethrowing. A successful start does not register it.
        try {
            if (checkParams()){
                execute();
            }else {
                throw new CJPayException(R.string.cj_pay_params_error);
            }
        } catch (CJPayException e) {
            session.setTask(this);
            throw  e;
        }
    }


    /**
     * The default check needs only a non-empty sign; subclasses can override it.
     */
    protected boolean checkParams() {
        return info != null && !TextUtils.isEmpty(info.sign);
    }

    abstract protected void execute() throws CJPayException;

    @Override
    public final void onResult(String result) {
        // With no callback the result is dropped, but the session still receives the task.
        if (callback != null) {
            handleResult(result, callback);
        }
        session.setTask(this);
    }

    protected abstract void handleResult(String result, PaymentCallback callback);
}
