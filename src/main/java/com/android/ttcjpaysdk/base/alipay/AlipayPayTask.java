/*
 * Runs one Alipay SDK payment for a parsed PaymentInfo and turns the SDK's raw result string into
 * a numeric result code plus analytics events. execute starts a ThreadPoolTask that builds the
 * order string, sends a "wallet_pay_by_sdk" event and blocks on AlipaySdkHelper.payWithSdk. It
 * then posts the result to a main-looper Handler, which passes it to the inherited onResult.
 * handleResult parses the status, sends "wallet_pay_callback" and calls the listener. The pool
 * thread and the main thread share the weak activity reference and sdkVersion.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentCallback;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentInfo;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentTask;
import com.android.ttcjpaysdk.base.paymentbasis.common.ThreadPoolTask;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayPayTask extends PaymentTask {

    /**
     * Weak so a pending payment does not keep a finished activity alive; execute stops when it has
     * been cleared.
     */
    private WeakReference<Activity> activityRef;
    private Handler handler;
    /**
     * Written on the pool thread in execute and read on the main thread in handleResult.
     */
    private String sdkVersion;

    AlipayPayTask(Activity activity, PaymentInfo info, PaymentCallback payCallback, AlipayPaymentManager session, ICJPayBasisPaymentService.OnPayResultCallback mCallback) {
        super(info, payCallback, session, mCallback);
        bindActivity(activity);
    }


    /**
     * Returns the text between the first prefix and the next suffix, or "" when the prefix is
     * absent. If the suffix never follows, substring(i, -1) throws, the exception is caught and
     * the whole source is returned. A null suffix takes the rest of the string. Example:
     * "resultStatus={9000};memo={}" with "resultStatus={" and "}" gives "9000".
     */
    private String substringBetween(String source, String prefix, String suffix) {

        int i = source.indexOf(prefix);

        if (i < 0) {
            return "";
        }

        i += prefix.length();

        String result = source;

        try {
            result = suffix != null ? source.substring(i, source.indexOf(suffix, i)) : source.substring(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String parseResultStatus(String result) {
        try {
            return substringBetween(result, "resultStatus={", "}");
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Takes the text after the response key up to the first "}" and re-adds that brace, so only a
     * response object without nested braces parses whole. An empty match makes new JSONObject("")
     * throw, which yields an empty object.
     */
    private JSONObject parseResponseJson(String result) {
        String substring = substringBetween(result, "alipay_trade_app_pay_response\":", "}");
        if (!substring.isEmpty()) {
            substring = substring + "}";
        }
        try {
            return new JSONObject(substring);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    @Override
    protected void execute() {
        new ThreadPoolTask() {
            @Override
            public void run() {
                Activity activity = activityRef.get();
                // Returning here posts no message, so no result reaches the handler for this
                // payment.
                if (activity == null) {
                    return;
                }

                String executeString;
                try {
                    executeString = info.url;
                    if (TextUtils.isEmpty(executeString)) {
                        // Without a prebuilt url the order string is assembled as
                        // orderInfo&sign="..."&sign_type="...".
                        executeString = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", info.orderInfo, info.sign, info.signType);
                    }

                    // Reads the version cached by an earlier payWithSdk call, which is empty
                    // before the first call. The version from this call is only seen by
                    // handleResult.
                    sdkVersion = AlipaySdkHelper.getSdkVersion();

                    JSONObject object = new JSONObject();
                    try {
                        object.put("method", "alipay");
                        object.put("is_install", AlipaySdkHelper.isAlipayInstalled(activityRef.get()) ? 1 : 0);
                        object.put("other_sdk_version", sdkVersion);
                    } catch (Exception ignored) {
                    }

                    if (payCallback != null) {
                        payCallback.onEvent("wallet_pay_by_sdk", object.toString());
                    }

                    String result = AlipaySdkHelper.payWithSdk(activityRef.get(), executeString);
                    // Blocks until the SDK returns and then hands the string to the main thread.
                    // The catch below posts "" so a failure still produces a result.
                    Message.obtain(handler, 0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message.obtain(handler, 0, "").sendToTarget();
                }
            }
        }.execute();
    }

    void bindActivity(Activity activity) {
        // Bound to the main looper so onResult and handleResult run on the UI thread; a null
        // message object is dropped.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                if (result != null) {
                    onResult(result);
                }
            }
        };

        activityRef = new WeakReference<Activity>(activity);
    }


    @Override
    protected void handleResult(String result, PaymentCallback resultListener) {

        String resultStatus = parseResultStatus(result);
        // 0: 成功, 1: 失败, 2: 取消
        int resultCode = 1;

        if (!TextUtils.isEmpty(resultStatus)) {

            // 6001 maps to cancel and 9000 to success. Any other status, including the empty one
            // from a failed call, stays at failure.
            if ("6001".equals(resultStatus)) {
                resultCode = 2;
            } else if ("9000".equals(resultStatus)) {
                resultCode = 0;
            }
        }

        JSONObject object = new JSONObject();
        try {
            object.put("method", "alipay");
            object.put("error_code", resultStatus);
            object.put("error_message", result);
            object.put("is_install", AlipaySdkHelper.isAlipayInstalled(activityRef.get()) ? 1 : 0);
            object.put("other_sdk_version", sdkVersion);
            JSONObject extra = CJPayCallBackCenter.getInstance().getExtraParams();
            if (extra != null) {
                // Every extra parameter is copied as a string after the fixed fields, so an extra
                // key such as "method" overwrites the value set above.
                Iterator<String> keys = extra.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    object.put(key, extra.optString(key));
                }
            }
            // For status 4000 the event also carries the response's "code" and "sub_msg". If an
            // earlier put throws, the remaining fields are skipped but the event is still sent.
            if ("4000".equals(resultStatus)) {
                JSONObject responseObj = parseResponseJson(result);
                object.put("sub_code", responseObj.optString("code"));
                object.put("sub_msg", responseObj.optString("sub_msg"));
            }

        } catch (Exception ignored) {

        }
        if (payCallback != null) {
            payCallback.onEvent("wallet_pay_callback", object.toString());
        }

        // Receives the code from the mapping and the raw status string, which may be empty.
        resultListener.onPayResult(resultCode, resultStatus);
    }

    @Override
    public void cancel() {

    }
}
