/*
 * Shared base for one-click login handlers: each subclass names its service, and the base reads
 * per-service settings from the host, posts results to callbacks on the host's Handler and reports
 * events through the host. Error paths build a OneClickResult, pass it to the callback's onError,
 * then report parameters built by OneClickUtils under an event tag. With a null host every helper
 * falls back: settings deny, numbers count as expired, timeouts are 4000 ms, and posting or
 * reporting is skipped.
 */
package com.bytedance.sdk.account.platform.onekey.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.sdk.account.platform.model.LoginCallback;
import com.bytedance.sdk.account.platform.model.OneClickResult;
import com.bytedance.sdk.account.platform.onekey.OneClickResultWrapper;
import com.bytedance.sdk.account.platform.onekey.OneClickUtils;

import org.json.JSONObject;

public abstract class BaseOneClickHandler implements LoginProvider {
    /**
     * Checked when a result is posted, not when the posted Runnable runs, so a result queued
     * before release is still delivered.
     */
    protected boolean released;
    private final TokenCache cache = new TokenCache();
    private final OneKeyHost host;

    @Override
    public TokenCache getTokenStore() {
        return cache;
    }

    protected boolean isCarrierAllowed(boolean z) {
        return host != null && host.getSdkConfig().isCarrierAllowed(getServiceName(), z);
    }

    private Handler getHandler() {
        return host == null ? null : host.getHandler();
    }

    protected void clearCallbacks() {
        final Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        // A null token removes every pending Runnable and message on the host's Handler, not just
        // ones this handler posted.
        handler.removeCallbacksAndMessages(null);
    }

    protected Context getContext() {
        return host != null ? host.getContext() : null;
    }

    protected boolean isNumberExpired() {
        return host == null || host.getSdkConfig().isNumberExpired(getServiceName());
    }

    protected boolean isNumberAllowed() {
        return host != null && host.getSdkConfig().isNumberAllowed(getServiceName());
    }

    protected abstract String getServiceName();

    BaseOneClickHandler(OneKeyHost host) {
        this.host = host;
    }

    protected void onResult2(OneClickResultWrapper wrapper) {
    }

    protected void postResult(final OneClickResultWrapper wrapper) {
        if (released || wrapper == null) {
            return;
        }
        final Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a OneClickResult payload reaches the callback here, and it goes to onError;
                // any other data type is dropped without notice.
                if (wrapper.callback != null && wrapper.data instanceof OneClickResult) {
                    wrapper.callback.onError((OneClickResult) wrapper.data);
                }
            }
        });
    }

    protected long getTimeout(String key) {
        return host != null ? host.getSdkConfig().getTimeout(key, getServiceName()) : 4000;
    }

    private String toCarrierName(String carrierType) {
        // Maps a carrier type to the name used in reports; both telecom keys give the same name
        // and unknown types give an empty string. A null argument throws NullPointerException from
        // the string switch.
        switch (carrierType) {
            case "telecom_v2":
            case "telecom":
                return "china_telecom";
            case "mobile":
                return "china_mobile";
            case "unicom":
                return "china_unicom";
            default:
                return "";
        }
    }

    protected void postResultDelayed(long delayMillis, final OneClickResultWrapper wrapper) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs the onResult2 hook, which is empty here; unlike postResult this path checks
                // neither released nor a null wrapper.
                onResult2(wrapper);
            }
        }, delayMillis);
    }

    protected void putExtra(String key, JSONObject extra) {
        if (host != null) {
            host.reportEvent(key, extra);
        }
    }

    protected void postBundleResult(final boolean success, final OneClickResultWrapper wrapper) {
        if (released || wrapper == null) {
            return;
        }
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // A successful bundle result resets the cached number and expiry, so the store
                    // reports expired afterward, while the token is kept.
                    getTokenStore().reset();
                }
                if (wrapper.callback != null && wrapper.data instanceof Bundle) {
                    wrapper.callback.onSuccess((Bundle) wrapper.data);
                }
            }
        });
    }

    protected OneClickResult createResult(String s, String s2, String s3, int n, int n2) {
        OneClickResult clickResult = new OneClickResult();
        // The first two strings become errorCode and errorMessage and the third becomes
        // accessToken; extraJson is always null.
        clickResult.accessToken = s3;
        clickResult.resultCode = n;
        clickResult.errorCode = s;
        clickResult.errorMessage = s2;
        clickResult.networkType = n2;
        clickResult.extraJson = null;
        return clickResult;
    }

    protected void reportNoMobileDataError(String s, String s2, String s3, int n, LoginCallback loginCallback) {
        if (loginCallback != null && !released) {
            // Always reports code -6 with network type 1; the report passes 0L and null where
            // reportTokenResult passes its long and third string.
            loginCallback.onError(this.createResult("-6", "no_mobile_data_error", s, n, 1));
        }
        this.putExtra("one_click_number_request_response", OneClickUtils.buildReportParams(this.getContext(), false, "-6", "no_mobile_data_error", 0L, null, s, s2, s3, n, loginCallback));
    }

    protected void reportCarrierDisabled(String s, String s2, String s3, int n, String s4, int n2, LoginCallback loginCallback) {
        if (loginCallback != null && !this.released) {
            loginCallback.onError(this.createResult("-5", "carrier_disable_error", s, n, n2));
        }
        // Same shape as the no-mobile-data report, but with code -5, the caller's network type n2
        // and a caller-supplied event tag s4.
        this.putExtra(s4, OneClickUtils.buildReportParams(this.getContext(), false, "-5", "carrier_disable_error", 0L, null, s, s2, s3, n, loginCallback));
    }

    //负责处理 token 结果上报。
    protected void reportTokenResult(String s, String s2, String s3, String s4, String s5, String s6, int n, int n2, long l, JSONObject jsonObject, LoginCallback loginCallback) {

        // The result is posted to the callback before the event is reported; the report converts
        // s4 to a carrier name and picks its tag from n2.
        OneClickResult result = OneClickUtils.buildResult(s, s2, s4, n, n2, jsonObject);
        this.postResult(new OneClickResultWrapper<OneClickResult>(loginCallback, result));
        this.putExtra(this.getResponseTag(n2), OneClickUtils.buildReportParams(this.getContext(), false, s, s2, l, s3, this.toCarrierName(s4), s5, s6, n, loginCallback));
    }

    private String getResponseTag(int n) {
        // For example 1 gives the number-request tag, 2 or 3 the login-token tag, and any other
        // value an empty tag.
        switch (n) {
            case 1: {
                return "one_click_number_request_response";
            }
            case 2:
            case 3: {
                return "one_click_login_token_response";
            }
            default: {
                return "";
            }
        }
    }

}
