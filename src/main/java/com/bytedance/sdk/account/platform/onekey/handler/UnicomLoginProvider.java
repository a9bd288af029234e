/*
 * Runs the same one-click flow through UniAccountHelper, adding a watchdog to each carrier call. A
 * request that reaches the carrier first schedules a -8 cu_request_time_out result through
 * postResultDelayed and then calls helper.login. onResult2 receives that scheduled result and sets
 * loginFinished, so a carrier reply arriving afterwards is ignored. The login listener calls
 * clearCallbacks before reporting success or failure. Successful logins store the number and
 * access code in the shared TokenCache, and later requests check it before contacting the carrier.
 */
package com.bytedance.sdk.account.platform.onekey.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.model.LoginCallback;
import com.bytedance.sdk.account.platform.model.OneClickResult;
import com.bytedance.sdk.account.platform.onekey.NetworkTypeHelper;
import com.bytedance.sdk.account.platform.onekey.OneClickResultWrapper;
import com.bytedance.sdk.account.platform.onekey.OneClickUtils;
import com.bytedance.sdk.account.platform.onekey.settings.UnicomSettings;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

public class UnicomLoginProvider extends BaseOneClickHandler {

    private final UnicomSettings config;
    private final UniAccountHelper helper;
    /**
     * Set by onResult2 and checked first in the login listener; each public request resets it to
     * false before it starts.
     */
    private boolean loginFinished;

    @Override
    public void onResult2(OneClickResultWrapper<?> wrapper) {
        loginFinished = true;
        if (wrapper == null || wrapper.callback == null) {
            return;
        }

        OneClickResult response = null;
        String extra = null;
        String businessExceptionType = null;
        // PendingRequest.phone carries the request's extra and PendingRequest.extra its
        // businessExceptionType; a bare OneClickResult leaves both null.
        if (wrapper.data instanceof PendingRequest) {
            response = ((PendingRequest) wrapper.data).response;
            extra =  ((PendingRequest) wrapper.data).phone;
            businessExceptionType = ((PendingRequest) wrapper.data).extra;
        } else if (wrapper.data instanceof OneClickResult) {
            response = (OneClickResult) wrapper.data;
        }

        if (response != null) {
            wrapper.callback.onResult(response);
            // The response's networkType picks the log key: 1 means the number-request response,
            // anything else the login-token response.
            final String key = response.networkType == 1 ?
                    "one_click_number_request_response" : "one_click_login_token_response";
            // The configured timeout is logged in the duration slot rather than a measured time.
            long timeout = getTimeout(extra);
            putExtra(key,
                    OneClickUtils.buildResult(getContext(), false, response.errorCode,
                            response.errorMessage, timeout, null,
                            "china_unicom", extra,
                            businessExceptionType, response.resultCode, wrapper.callback));
        }
    }

    /**
     * Bundles a number request's timeout result with the two strings onResult2 needs for logging.
     */
    private static class PendingRequest {
        private String extra;
        private OneClickResult response;
        private String phone;
    }

    public UnicomLoginProvider(OneKeyHost host, UnicomSettings config) {
        super(host);
        this.config = config;
        // helper comes from UniAccountHelper.getInstance() and is initialised with the app id and
        // secret when this provider is built.
        helper = UniAccountHelper.getInstance();
        helper.init(getContext(), config.appId, config.appSecret);
    }

    @Override
    public void requestLoginToken(int callbackId, final LoginCallback callback) {
        // Both flags are reset so that an earlier request does not make this request's listener
        // return early or stop it at the released check.
        loginFinished = false;
        released = false;

        // isNumberExpired is checked before config here, whereas requestPhoneNumber checks config
        // first.
        if (!isNumberExpired()) {
            reportCarrierDisabled("unicom", null, null, callbackId,
                    "one_click_login_token_response", 2, callback);
            return;
        }

        final long beginTime = System.currentTimeMillis();
        if (released) {
            return;
        }

        if (config == null) {
            if (callback != null) {
                callback.onResult(OneClickUtils.buildErrorResult("-3",
                        "sdk_init_error",
                        "unicom", callbackId, 2, null));
            }
            putExtra("one_click_login_token_response",
                    OneClickUtils.buildResult(getContext(), false,
                            "-3",
                            "sdk_init_error", 0L, null,
                            "china_unicom", null, null,
                            callbackId, callback));
            return;
        }

        // A cached access code is returned while the store is not expired, with the time since
        // beginTime as the duration.
        if (!getTokenStore().isExpired()) {
            Bundle bundle = new Bundle();
            bundle.putString("access_token", getTokenStore().getNumber());
            bundle.putString("net_type", "unicom");
            bundle.putString("carrier_app_id", config.appId);
            postBundleResult(true, new OneClickResultWrapper(callback, bundle));

            putExtra("one_click_login_token_response", OneClickUtils.buildResult(getContext(), true,
                    null, null, System.currentTimeMillis() - beginTime, null,
                    "china_unicom", null, null, callbackId, callback));
            return;
        }

        // The timeout result is scheduled before the login starts, so it is already pending when
        // helper.login is called.
        long timeout = getTimeout((String) null);
        OneClickResult timeoutResult =
                OneClickUtils.buildErrorResult("-8",
                        "cu_request_time_out",
                        "unicom", callbackId,
                        3, null);

        postResultDelayed(timeout, new OneClickResultWrapper(callback, timeoutResult));

        putExtra("one_click_login_token_send",
                OneClickUtils.buildSendResult(getContext(), "china_unicom",
                        null, null, callbackId, callback));
        // The same timeout, truncated to int, is handed to helper.login.
        performLogin("one_click_login_token_response", (int) timeout, null, null, callbackId, callback);
    }

    @Override
    public void requestPhoneNumber(String extra, String businessExceptionType, int callbackId,
                                   final LoginCallback callback) {
        loginFinished = false;
        released = false;

        if (config == null) {
            if (callback != null) {
                callback.onResult(OneClickUtils.buildErrorResult("-3",
                        "sdk_init_error", "unicom",
                        callbackId, 1, null));
            }
            putExtra("one_click_number_request_response",
                    OneClickUtils.buildResult(getContext(), false,
                            "-3",
                            "sdk_init_error", 0L, null,
                            "china_unicom", extra, businessExceptionType,
                            callbackId, callback));
            return;
        }

        if (!isNumberExpired()) {
            reportCarrierDisabled("unicom", extra, businessExceptionType,
                    callbackId, "one_click_number_request_response",
                    1, callback);
            return;
        }
        // A non-empty cached token is returned as security_phone with no carrier call and no
        // timeout scheduled.
        if (!TextUtils.isEmpty(getTokenStore().getToken())) {
            Bundle bundle = new Bundle();
            bundle.putString("security_phone", getTokenStore().getToken());
            bundle.putString("net_type", "unicom");
            bundle.putString("carrier_app_id", config.appId);
            postBundleResult(false, new OneClickResultWrapper(callback, bundle));
            putExtra("one_click_number_request_response",
                    OneClickUtils.buildResult(getContext(), true, null, null, 0L, null,
                            "china_unicom", extra, businessExceptionType,
                            callbackId, callback));
            return;
        }

        // 流量开关是否打开
        final boolean isMobileDataOnly = NetworkTypeHelper.isMobileDataOnly(callbackId);
        // Same gate as the telecom handler: the error is raised only when isCarrierAllowed(true)
        // is true and the device is not mobile-data-only.
        boolean shouldShowNoMobileDataError =
                isCarrierAllowed(true) && !isMobileDataOnly;
        if (shouldShowNoMobileDataError) {
            reportNoMobileDataError("unicom", extra, businessExceptionType,
                    callbackId, callback);
            return;
        }

        long timeout = getTimeout(extra);
        // Unlike the login-token path, the timeout result travels in a PendingRequest so onResult2
        // can log extra and businessExceptionType.
        PendingRequest extra1 = new PendingRequest();
        extra1.phone = extra;
        extra1.extra = businessExceptionType;
        extra1.response = OneClickUtils.buildErrorResult("-8",
                "cu_request_time_out", "unicom",
                callbackId, 3, null);
        postResultDelayed(timeout, new OneClickResultWrapper(callback, extra1));

        putExtra("one_click_number_request_send",
                OneClickUtils.buildSendResult(getContext(), "china_unicom",
                        extra, businessExceptionType, callbackId, callback));
        performLogin("one_click_number_request_response", (int) timeout, extra, businessExceptionType,
                callbackId, callback);
    }

    /**
     * Calls helper.login and turns its JSON reply into a callback result. key chooses result type
     * 1 for number requests and 2 otherwise, and whether postBundleResult gets false or true.
     */
    private void performLogin(final String key, int timeout, final String extra,
                              final String businessExceptionType, final int callbackId,
                              final LoginCallback callback) {
        final long beginTime = System.currentTimeMillis();
        try {
            helper.login(timeout, new ResultListener() {
                @Override
                public void onResult(String s) {
                    // A reply that arrives after onResult2 has run is ignored.
                    if (loginFinished) {
                        return;
                    }
                    clearCallbacks();
                    String code = "-1";
                    String msg = "unknown";
                    String traceId = "";
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - beginTime;

                    JSONObject data = null;
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            data = new JSONObject(s);
                            // Success needs resultCode "0" as a string and a resultData object
                            // with mobile. Other replies are reported with resultCode, resultMsg
                            // and traceId, and a parse failure leaves -1 and unknown.
                            if ("0".equals(data.optString("resultCode"))) {
                                JSONObject dataObj = data.optJSONObject("resultData");
                                if (dataObj != null && dataObj.has("mobile")) {
                                    String number = dataObj.optString("mobile");
                                    String accessCode = dataObj.optString("accessCode");
                                    int expires = dataObj.optInt("expires");
                                    long expiredTime = 0;
                                    // expires is treated as seconds with a 10-second margin:
                                    // expires 600 gives an expiry 590000 ms from now, while 10 or
                                    // less stores an expiry of 0.
                                    if (expires > 10) {
                                        expiredTime = System.currentTimeMillis() + (expires - 10) * 1000;
                                    }
                                    // Token keeps the mobile number and number keeps the
                                    // accessCode, the same split as the telecom handler.
                                    getTokenStore().setToken(number);
                                    getTokenStore().setNumber(accessCode, expiredTime);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("security_phone", number);
                                    bundle.putString("access_token", accessCode);
                                    bundle.putString("net_type", "unicom");
                                    bundle.putString("carrier_app_id", config.appId);
                                    // The raw carrier reply goes back with the result under
                                    // raw_result.
                                    bundle.putString("raw_result", s);
                                    postBundleResult(!"one_click_number_request_response".equals(key),
                                            new OneClickResultWrapper(callback, bundle));
                                    putExtra(key,
                                            OneClickUtils.buildResult(getContext(), true, null, null, duration,
                                                    null,
                                                    "china_unicom", extra,
                                                    businessExceptionType, callbackId,
                                                    callback));
                                    return;
                                }
                            }
                            code = data.optString("resultCode");
                            msg = data.optString("resultMsg");
                            traceId = data.optString("traceId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        msg = "invalid_response";
                    }
                    if ("one_click_number_request_response".equals(key)) {
                        reportTokenResult(code, msg, traceId, "unicom", extra,
                                businessExceptionType, callbackId,
                                1,
                                duration, data,
                                callback);
                    } else {
                        reportTokenResult(code, msg, traceId, "unicom", extra,
                                businessExceptionType, callbackId,
                                2,
                                duration, data,
                                callback);

                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception from helper.login also runs clearCallbacks, then reports -1
            // with the exception message.
            clearCallbacks();
            if ("one_click_number_request_response".equals(key)) {
                reportTokenResult("-1", e.getMessage(), null,
                        "unicom", extra,
                        businessExceptionType, callbackId,
                        1,
                        System.currentTimeMillis() - beginTime, null,
                        callback);
            } else {
                reportTokenResult("-1", e.getMessage(), null,
                        "unicom", extra,
                        businessExceptionType, callbackId, 2,
                        System.currentTimeMillis() - beginTime, null,
                        callback);
            }
        }
    }

    /**
     * Service name for this handler, returned to BaseOneClickHandler.
     */
    @Override
    protected String getServiceName() {
        return "cu_config";
    }

}
