package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * The third-party pay channels (Alipay, WeChat): their launchers report through these callbacks.
 */
public interface ICJPayBasisPaymentService extends ICJPayService {

    interface OnPayResultCallback {
        /**
         * Success, failure and cancel each carry the channel's result code.
         */
        void onSuccess(int code);

        void onFailure(int code);

        void onCancel(int code);

        void onShowErrorInfo(Context context, String errorInfo);

        void onDisplayCMBEnterToast(Context context, String info);

        /**
         * Event parameters arrive as a string rather than a JSONObject.
         */
        void onEvent(String event, String params);
    }

    interface OnResultCallback {
        void onResult(JSONObject result);
    }
}
