/*
 * Starts a payment through a channel-specific PaymentStep that a subclass supplies, and routes its
 * outcome to two listeners. startPayment requires a live Activity, wraps both listeners in a
 * PaymentCallback, asks createTask for the step and starts it. The step's codes become
 * OnPayResultCallback calls plus a JSON object for OnResultCallback, built by notifyResult. Setup
 * failures surface as localized messages shown through payCallback and sent to ErrorReporter,
 * tagged with payTypeName.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.paymentbasis.common.ErrorReporter;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class PaymentLauncher {
    protected int payType;
    protected String tradeNo;
    protected JSONObject payParams;
    protected PaymentCallback callback;
    protected ICJPayBasisPaymentService.OnPayResultCallback payCallback;
    private ICJPayBasisPaymentService.OnResultCallback resultCallback;//统一返回结果回调


    /**
     * Held weakly so the launcher does not keep the Activity alive; once the Activity is
     * collected, startPayment does nothing.
     */
    private WeakReference<Context> contextRef;
    private String payTypeName = "";

    /**
     * The argument callBack becomes payCallback, and payCallBack becomes resultCallback.
     */
    public PaymentLauncher(Context context, String tradeNo, JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback callBack, ICJPayBasisPaymentService.OnResultCallback payCallBack, int payType) {
        this.contextRef = new WeakReference<>(context);
        this.tradeNo = tradeNo;
        this.payParams = params;
        this.payCallback = callBack;
        this.resultCallback = payCallBack;
        this.payType = payType;
        // Other payType values leave payTypeName empty, and that is then what gets passed to error
        // reporting.
        switch (payType) {
            case 1:
                this.payTypeName = "wxpay";
                break;
            case 2:
                this.payTypeName = "alipay";
                break;
            case 3:
                this.payTypeName = "cmbpay";
                break;
        }
    }

    public void startPayment() {
        // Only an Activity context proceeds; any other context, or a collected one, returns with
        // no callback and no report.
        Activity activity = null;
        if (contextRef != null && contextRef.get() != null) {
            if (contextRef.get() instanceof Activity) {
                activity = (Activity) contextRef.get();
            }
        }
        if (activity == null) {
            return;
        }
        // Missing params are shown and reported, but they never reach resultCallback through
        // notifyResult.
        if (payParams == null) {
            if (payCallback != null && contextRef != null && contextRef.get() != null) {
                String errString = contextRef.get().getResources().getString(R.string.cj_pay_params_error);
                payCallback.onShowErrorInfo(contextRef.get(), errString);
                ErrorReporter.Companion.reportPayFailure(payTypeName, errString);
                ErrorReporter.Companion.reportPayResult(payTypeName, errString, payCallback);
            }
            return;
        }
        // Where the two narrower exceptions extend CJPayException, Java requires their catches to
        // stay above its catch. Runtime exceptions are not caught here and propagate to the
        // caller.
        try {

            // Codes other than 0, 1 and 2 are ignored. The message is passed as raw_code with an
            // empty msg, so onPayResult(1, "E1") calls onFailure(102) and sends
            // {"code":1,"raw_code":"E1"}.
            callback = new PaymentCallback() {
                @Override
                public void onPayResult(int code, String message) {
                    switch (code) {
                        case 0:
                            if (payCallback != null) {
                                payCallback.onSuccess(0);
                            }
                            notifyResult(0, "", message);
                            break;
                        case 1:
                            if (payCallback != null) {
                                payCallback.onFailure(102);
                            }
                            notifyResult(1, "", message);
                            break;
                        case 2:
                            if (payCallback != null) {
                                payCallback.onCancel(104);
                            }
                            notifyResult(2, "", message);
                            break;
                    }
                }
            };
            PaymentStep task = createTask(activity, payParams.toString(), callback);
            // A null step ends the call silently. The toast for payType 3 appears only after start
            // has returned without throwing.
            if (task != null) {
                task.start();
                if (payCallback != null && payType == 3) {
                    payCallback.onDisplayCMBEnterToast(activity.getApplicationContext(), contextRef.get().getResources().getString(R.string.cj_pay_enter_info));
                }
            }
        } catch (CJWXUnInstalledException e) {
            if (contextRef != null && contextRef.get() != null && payCallback != null) {
                String errorString = contextRef.get().getResources().getString(R.string.cj_pay_wx_not_installed);
                payCallback.onShowErrorInfo(contextRef.get(), errorString);
                // Codes 3 and 4 carry the shown text in msg and no raw_code. All of this is
                // skipped when the context is gone or payCallback is null.
                notifyResult(3, errorString, "");
                ErrorReporter.Companion.reportPayResult(payTypeName, errorString, payCallback);
                ErrorReporter.Companion.reportPayFailure(payTypeName, errorString);
            }
            e.printStackTrace();
        } catch (CJUnSupportedException e) {
            if (contextRef != null && contextRef.get() != null && payCallback != null) {
                String errorString = contextRef.get().getResources().getString(R.string.cj_pay_wx_unsupport);
                payCallback.onShowErrorInfo(contextRef.get(), errorString);
                notifyResult(4, errorString, "");
                ErrorReporter.Companion.reportPayResult(payTypeName, errorString, payCallback);
                ErrorReporter.Companion.reportPayFailure(payTypeName, errorString);
            }
            e.printStackTrace();
        } catch (CJPayException e) {
            // Only a positive resource id produces a message; otherwise the exception stops here
            // unreported. This path never calls notifyResult.
            if (e.getErrResId() > 0) {
                if (contextRef != null && contextRef.get() != null && payCallback != null) {
                    String errString = contextRef.get().getResources().getString(e.getErrResId());
                    payCallback.onShowErrorInfo(contextRef.get(), errString);
                    ErrorReporter.Companion.reportPayResult(payTypeName, errString, payCallback);
                    ErrorReporter.Companion.reportPayFailure(payTypeName, errString);
                }
            }


        }


    }

    /**
     * Does nothing without resultCallback. An empty msg or raw_code is left out, so
     * notifyResult(3, "text", "") sends {"code":3,"msg":"text"}. A JSON error is printed and
     * dropped.
     */
    private void notifyResult(int status, String msg, String raw_code) {
        if (resultCallback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("code", status);
                if (!TextUtils.isEmpty(msg)) {
                    object.put("msg", msg);
                }
                if (!TextUtils.isEmpty(raw_code)) {
                    object.put("raw_code", raw_code);
                }
                resultCallback.onResult(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning null makes startPayment end without starting anything. A thrown exception is
     * turned into an error message by startPayment.
     */
    public abstract PaymentStep createTask(Activity activity, String payParamsJson, PaymentCallback callback) throws CJWXUnInstalledException, CJUnSupportedException, CJPayException;

}
