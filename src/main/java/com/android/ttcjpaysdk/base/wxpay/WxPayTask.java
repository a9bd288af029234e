/*
 * Sends one WeChat app-pay request and turns WeChat's reply into a payment result. execute fills a
 * PayReq from the PaymentInfo on a pool thread and sends it through the IWXAPI. It then reports a
 * "wallet_pay_by_sdk" event, and if sending fails it reports a null result at once. handleResult
 * maps WeChat's errCode to a result code, reports "wallet_pay_callback" with extra fields from the
 * callback config, and passes the code on.
 */
package com.android.ttcjpaysdk.base.wxpay;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.ThreadPoolTask;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentCallback;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentInfo;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentTask;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Iterator;

import org.json.JSONObject;

public class WxPayTask extends PaymentTask {

    private IWXAPI wxApi;
    private boolean sent = false;
    /**
     * Written by execute's pool thread and read later in handleResult; it stays null if that
     * thread has not reached it yet.
     */
    private String otherSdkVersion;
    private String prepayId = null;

    public IWXAPI getWxApi() {
        return wxApi;
    }

    WxPayTask (IWXAPI api, PaymentInfo info, PaymentCallback callback,
               WxPayManager session, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback)
    {
        super (info, callback, session, onPayResultCallback);
        this.wxApi = api;
    }

    @Override
    protected void execute() {
        new ThreadPoolTask ()
        {
            @Override
            public void run ()
            {
                PayReq req = new PayReq();
                req.appId = info.appId;
                req.partnerId = info.partnerId;
                req.prepayId = info.prepayId;
                req.nonceStr = info.nonceStr;
                req.timeStamp = info.timestamp;
                // Fixed package value; every other field comes from the parsed PaymentInfo.
                req.packageValue = "Sign=WXPay";
                req.sign = info.sign;
                boolean sent = wxApi.sendReq(req);

                // spend_time runs from the base task's startTime to just after sendReq returns.
                long curTime = System.currentTimeMillis();
                if (wxApi != null) {
                    otherSdkVersion =  WxPayManager.getInstance().formatSdkVersion (wxApi.getWXAppSupportAPI ());
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("method", "wxpay");
                    jsonObject.put("status", sent ? 1 : 0);
                    jsonObject.put("spend_time", curTime - startTime);
                    jsonObject.put("is_install", 1);
                    jsonObject.put("other_sdk_version", otherSdkVersion);
                } catch (Exception e) {

                }
                if (payCallback != null)
                    payCallback.onEvent("wallet_pay_by_sdk", jsonObject.toString());

                // When sendReq returns false, the exception is only built and printed, and
                // onResult(null) reports the failure.
                if (!sent)
                {
                    try {
                        throw new CJPayException (R.string.cj_pay_failure);
                    } catch (CJPayException e) {
                        e.printStackTrace();
                    }
                    onResult (null);
                }
            }
        }.execute ();
    }

    /**
     * Key the manager uses for its task map; null when there is no PaymentInfo.
     */
    public String getPrepayId ()
    {
        if (info != null)
            return info.prepayId;
        return null;
    }

    @Override
    protected void handleResult(String errCode, PaymentCallback callback)
    {
        int code;
        String msg;
        // Example: "0" gives 0 and success, "-2" gives 2 and cancel, while "-1", any other value
        // or null gives 1 and fail.
        if ("0".equals (errCode))
        {
            code = 0;
            msg = "success";
        }
        else if ("-2".equals (errCode))
        {
            code = 2;
            msg = "cancel";
        }
        else
        {
            code = 1;
            msg = "fail";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "wxpay");
            jsonObject.put("error_code", errCode);
            jsonObject.put("error_message", msg);
            jsonObject.put("is_install", 1);
            jsonObject.put("other_sdk_version", otherSdkVersion);

            // Each key in the callback config is copied as a string and overwrites any same-named
            // field set above, such as method.
            final JSONObject payCallBackConfig = CJPayCallBackCenter.getInstance().getPayCallBackConfig();
            if (payCallBackConfig != null) {
                Iterator<String> keys = payCallBackConfig.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    jsonObject.put(next, payCallBackConfig.optString(next));
                }
            }
        } catch (Exception e) {
        }
        // The event goes to the payCallback field, while the result code goes to the callback
        // argument.
        if (payCallback != null)
            payCallback.onEvent("wallet_pay_callback", jsonObject.toString());
        callback.onPayResult(code, errCode);
    }

    @Override
    public void cancel()
    {

    }
}
