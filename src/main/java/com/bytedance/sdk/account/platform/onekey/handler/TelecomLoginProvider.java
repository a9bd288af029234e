/*
 * Runs one-click login and number requests on top of BaseOneClickHandler by wrapping the CtAuth
 * SDK. The constructor initialises CtAuth with the app id and secret from TelecomSettings. Both
 * public requests pass the same gates before dispatchRequest runs: isNumberExpired first, then,
 * for numbers only, a cached token and a mobile-data check. dispatchRequest either answers from
 * the shared TokenCache or calls requestPreLogin, and a successful pre-login refills that cache so
 * later calls can skip the carrier. Results reach the LoginCallback through postBundleResult or
 * reportTokenResult, and each outcome is also logged with putExtra under a send or response key.
 */
package com.bytedance.sdk.account.platform.onekey.handler;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.bytedance.sdk.account.platform.model.LoginCallback;
import com.bytedance.sdk.account.platform.onekey.NetworkTypeHelper;
import com.bytedance.sdk.account.platform.onekey.OneClickResultWrapper;
import com.bytedance.sdk.account.platform.onekey.OneClickUtils;
import com.bytedance.sdk.account.platform.onekey.settings.TelecomSettings;

import org.json.JSONObject;

public class TelecomLoginProvider extends BaseOneClickHandler {

    /**
     * Carrier app id and secret for CtAuth; config.appId is also copied into every success bundle
     * as carrier_app_id.
     */
    private final TelecomSettings config;

    public TelecomLoginProvider(OneKeyHost host, TelecomSettings config) {
        super(host);
        this.config = config;

        // In debug mode CtAuth receives a TraceLogger whose three methods do nothing; otherwise a
        // null logger is passed.
        if (config.isDebugEnabled()) {
            CtAuth.getInstance().init(getContext(), config.appId, config.appSecret,
                    new TraceLogger() {
                        @Override
                        public void info(String s, String s1) {
                        }

                        @Override
                        public void warn(String s, String s1, Throwable throwable) {
                        }

                        @Override
                        public void debug(String s, String s1) {
                        }
                    });
        } else {
            CtAuth.getInstance().init(getContext(), config.appId, config.appSecret, null);
        }
    }

    @Override
    public void requestLoginToken(int callbackId, final LoginCallback callback) {
        // When isNumberExpired() returns false no request is made: the call is reported as
        // carrier-disabled with result type 2, the login-token type used throughout this class.
        if (!isNumberExpired()) {
            reportCarrierDisabled("telecom", null, null, callbackId,
                    "one_click_login_token_response", 2, callback);
            return;
        }
        // Login tokens skip the cached-token and mobile-data checks that requestPhoneNumber
        // applies.
        dispatchRequest("one_click_login_token_response", null, null, callbackId, callback);
    }

    @Override
    public void requestPhoneNumber(String extra, String businessExceptionType, int callbackId,
                                   final LoginCallback callback) {
        // Same gate as requestLoginToken, but reported under the number-request key with result
        // type 1.
        if (!isNumberExpired()) {
            reportCarrierDisabled("telecom", extra, businessExceptionType,
                    callbackId, "one_click_number_request_response",
                    1, callback);
            return;
        }
        // A non-empty cached token is returned as security_phone without contacting the carrier;
        // postBundleResult gets false here, as for every number result, while token results pass
        // true.
        if (!TextUtils.isEmpty(getTokenStore().getToken())) {
            Bundle bundle = new Bundle();
            bundle.putString("security_phone", getTokenStore().getToken());
            bundle.putString("net_type", "telecom_v2");
            bundle.putString("carrier_app_id", config.appId);
            postBundleResult(false, new OneClickResultWrapper(callback, bundle));
            putExtra("one_click_number_request_response",
                    OneClickUtils.buildResult(getContext(), true, null, null, 0L, null,
                            "china_telecom", extra, businessExceptionType,
                            callbackId, callback));
            return;
        }
        // The no-mobile-data error is raised only when isCarrierAllowed(true) is true and
        // NetworkTypeHelper does not report mobile-data-only; a carrier that is not allowed goes
        // on to the request regardless of network type.
        final boolean isMobileDataOnly = NetworkTypeHelper.isMobileDataOnly(callbackId);
        boolean shouldShowNoMobileDataError =
                isCarrierAllowed(true) && !isMobileDataOnly;
        if (shouldShowNoMobileDataError) {
            reportNoMobileDataError("telecom", extra, businessExceptionType,
                    callbackId, callback);
            return;
        }
        // 请求号码
        dispatchRequest("one_click_number_request_response", extra, businessExceptionType,
                callbackId, callback);
    }

    /**
     * Shared body of both requests. key selects the result type (1 for the number-request key, 2
     * otherwise) and the send event that is logged before any work starts. The validate-token key
     * is handled here, although neither public method in this class passes it.
     */
    private void dispatchRequest(final String key, final String extra,
                                 final String businessExceptionType,
                                 final int callbackId, final LoginCallback callback) {
        // Without settings the caller gets a -3 sdk_init_error result, and the same failure is
        // logged under key.
        if (config == null) {
            if (callback != null) {
                callback.onResult(key.equals("one_click_number_request_response") ?
                        OneClickUtils.buildErrorResult("-3",
                                "sdk_init_error",
                                "telecom", callbackId,
                                1, null) :
                        OneClickUtils.buildErrorResult("-3",
                                "sdk_init_error",
                                "telecom", callbackId,
                                2, null));
            }
            putExtra(key, OneClickUtils.buildResult(getContext(), false,
                    "-3", "sdk_init_error",
                    0L, null,
                    "china_telecom", extra, businessExceptionType,
                    callbackId, callback));
            return;
        }
        // Exactly one send event is logged per dispatched request, named after its response key.
        if (key.equals("one_click_number_request_response")) {
            putExtra("one_click_number_request_send", OneClickUtils.buildSendResult(getContext(),
                    "china_telecom", extra, businessExceptionType,
                    callbackId, callback));
        } else if (key.equals("one_click_validate_token_response")) {
            putExtra("one_click_validate_token_send", OneClickUtils.buildSendResult(getContext(),
                    "china_telecom", extra, businessExceptionType,
                    callbackId, callback));
        } else {
            putExtra("one_click_login_token_send", OneClickUtils.buildSendResult(getContext(),
                    "china_telecom", extra, businessExceptionType,
                    callbackId, callback));
        }
        // Token requests reuse the cached access code while the store is not expired. Number
        // requests always go to the carrier at this point, because requestPhoneNumber has already
        // handled a cached token.
        if (("one_click_login_token_response".equals(key) || "one_click_validate_token_response".equals(key)) &&
                !getTokenStore().isExpired()) {
            Bundle bundle = new Bundle();
            bundle.putString("net_type", "telecom_v2");
            bundle.putString("access_token", getTokenStore().getNumber());
            bundle.putString("carrier_app_id", config.appId);
            postBundleResult(true, new OneClickResultWrapper(callback, bundle));
            putExtra(key, OneClickUtils.buildResult(getContext(), true, null, null, 0L,
                    null, "china_telecom", extra, businessExceptionType,
                    callbackId, callback));
        } else {
            // The timeout from getTimeout(extra) is used for all three CtSetting values; beginTime
            // is read inside the listener to measure the round trip.
            int timeout = (int) getTimeout(extra);
            long beginTime = System.currentTimeMillis();

            try {
                CtAuth.getInstance().requestPreLogin(
                        new CtSetting(timeout, timeout, timeout),
                        new ResultListener() {
                            @Override
                            public void onResult(String result) {
                                long endTime = System.currentTimeMillis();
                                long duration = endTime - beginTime;
                                String code = "-1";
                                String msg = "unknown";
                                String traceId = "";
                                JSONObject data = null;
                                // An empty reply keeps code -1 and sets msg to invalid_response.
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        data = new JSONObject(result);
                                        // Success needs result 0 and a data object that holds
                                        // number; any other reply falls through to the error
                                        // report with the carrier's result, msg and reqId.
                                        if (data.optInt("result") == 0) {
                                            // If data is not a JSONObject the cast throws, the
                                            // catch below swallows it, and code and msg stay -1
                                            // and unknown.
                                            JSONObject dataObj = (JSONObject) data.opt("data");
                                            if (dataObj != null && dataObj.has("number")) {
                                                String number = dataObj.optString("number");
                                                String accessCode = dataObj.optString("accessCode");
                                                // The store's token keeps the number field and its
                                                // number keeps the accessCode, valid for 1800000 ms,
                                                // i.e. 30 minutes from now.
                                                getTokenStore().setToken(number);
                                                getTokenStore().setNumber(accessCode, System.currentTimeMillis() + 1800000L);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("security_phone", number);
                                                bundle.putString("net_type", "telecom_v2");
                                                bundle.putString("access_token", accessCode);
                                                bundle.putString("carrier_app_id", config.appId);
                                                // The number and the access code go back in one
                                                // bundle, so a number request also primes the token
                                                // cache for a later login-token call.
                                                postBundleResult(!"one_click_number_request_response".equals(key),
                                                        new OneClickResultWrapper(callback, bundle));
                                                putExtra(key,
                                                        OneClickUtils.buildResult(getContext(), true, null, null,
                                                                duration, null,
                                                                "china_telecom", extra,
                                                                businessExceptionType, callbackId, callback));
                                                return;
                                            }
                                        }
                                        code = String.valueOf(data.optInt("result"));
                                        msg = data.optString("msg");
                                        traceId = data.optString("reqId");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    msg = "invalid_response";
                                }
                                // Failures map to result type 1 for number requests and 2 for
                                // token requests; the elapsed time is measured again at this
                                // point.
                                if ("one_click_number_request_response".equals(key)) {
                                    reportTokenResult(code, msg, traceId, "telecom_v2", extra,
                                            businessExceptionType, callbackId,
                                            1,
                                            System.currentTimeMillis() - beginTime,
                                            data, callback);
                                } else {
                                    reportTokenResult(code, msg, traceId, "telecom_v2", extra,
                                            businessExceptionType, callbackId, 2,
                                            System.currentTimeMillis() - beginTime, data, callback);
                                }
                            }
                        });
            } catch (Exception e) {
                // An exception thrown while starting requestPreLogin is reported as code -1 with
                // the exception message and no data.
                e.printStackTrace();
                if ("one_click_number_request_response".equals(key)) {
                    reportTokenResult("-1", e.getMessage(), null,
                            "telecom_v2", extra,
                            businessExceptionType, callbackId,
                            1,
                            System.currentTimeMillis() - beginTime, null,
                            callback);
                } else {
                    reportTokenResult("-1", e.getMessage(), null,
                            "telecom_v2", extra,
                            businessExceptionType, callbackId, 2,
                            System.currentTimeMillis() - beginTime, null,
                            callback);
                }
            }
        }
    }

    /**
     * Service name for the telecom handler, returned to BaseOneClickHandler.
     */
    @Override
    protected String getServiceName() {
        return "ct_config";
    }

}
