/*
 * Wraps the one-login service that com.bytedance.sdk.account.platform.a.c.a looks up, and forwards
 * its results to the caller's callback while the helper is not cancelled. getPhoneInfo goes
 * through requestPhoneInfo, which stores the returned phone and network type in static fields
 * before it forwards the result. hasPhoneInfo and getPhoneInfoMap read those fields, so every
 * instance shares them. oneKeyLogin passes its outcome through unchanged. After cancel(), any
 * result that arrives later is dropped silently, so the caller receives neither a success nor an
 * error.
 */
package com.dalralor.account.widget;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.agilelogger.ALog;

import java.util.HashMap;
import java.util.Map;

public class MobileOneLoginHelper {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static and shared by all instances. Both fields start empty, so hasPhoneInfo stays false
     * until savePhoneInfo stores non-empty values.
     */
    private static String netType = "";
    private static String phoneNumber = "";
    // Once set, results that arrive later are ignored
    private boolean cancelled;
    /**
     * May be null, which requestPhoneInfo and oneKeyLogin check.
     */
    private final com.bytedance.sdk.account.platform.api.d oneLoginApi = com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.d.class);

    public void cancel() {
        // The flag is never cleared, so a cancelled helper drops every later result; a new
        // instance is needed to request again.
        this.cancelled = true;
    }

    public static Map<String, String> getPhoneInfoMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 701);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // A fresh map is built on each call. It holds the keys mobile and net_type only when both
        // stored values are non-empty; otherwise it is empty.
        Map<String, String> map = new HashMap<>();
        if (hasPhoneInfo()) {
            map.put("mobile", phoneNumber);
            map.put("net_type", netType);
        }
        return map;
    }

    public void oneKeyLogin(final com.bytedance.sdk.account.platform.a.a loginCallback) {
        if (PatchProxy.proxy(new Object[]{loginCallback}, this, quickRedirect, false, 700).isSupported) {
            return;
        }
        // When no service is registered, the caller gets an error callback with a null argument,
        // so its c method must accept null.
        if (this.oneLoginApi == null) {
            if (loginCallback != null) {
                loginCallback.c(null);
            }
            return;
        }
        // The anonymous wrapper checks cancelled before forwarding anything, so a result that
        // arrives after cancel() never reaches the caller.
        this.oneLoginApi.b(new com.bytedance.sdk.account.platform.a.a() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 696).isSupported) {
                    return;
                }
                if (MobileOneLoginHelper.this.cancelled) {
                    return;
                }
                com.bytedance.sdk.account.platform.a.a callback = loginCallback;
                if (callback != null) {
                    callback.a(bundle);
                }
            }

            @Override
            public void c(com.bytedance.sdk.account.platform.a.b error) {
                if (PatchProxy.proxy(new Object[]{error}, this, quickRedirect, false, 697).isSupported) {
                    return;
                }
                if (MobileOneLoginHelper.this.cancelled) {
                    return;
                }
                com.bytedance.sdk.account.platform.a.a callback = loginCallback;
                if (callback != null) {
                    callback.c(error);
                }
            }
        });
    }

    public static boolean hasPhoneInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 703);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // TextUtils.isEmpty treats null as empty, so a null value read from the result bundle also
        // counts as missing.
        return !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(netType);
    }

    public void getPhoneInfo(com.bytedance.sdk.account.platform.a.a loginCallback) {
        if (PatchProxy.proxy(new Object[]{loginCallback}, this, quickRedirect, false, 702).isSupported) {
            return;
        }
        requestPhoneInfo(loginCallback);
    }

    private void requestPhoneInfo(final com.bytedance.sdk.account.platform.a.a loginCallback) {
        if (PatchProxy.proxy(new Object[]{loginCallback}, this, quickRedirect, false, 698).isSupported) {
            return;
        }
        com.bytedance.sdk.account.platform.api.d api = this.oneLoginApi;
        // Same null-service handling as oneKeyLogin: the caller gets c(null) and no request is
        // made.
        if (api == null) {
            if (loginCallback != null) {
                loginCallback.c(null);
            }
            return;
        }
        api.a(new com.bytedance.sdk.account.platform.a.a() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 694).isSupported) {
                    return;
                }
                if (MobileOneLoginHelper.this.cancelled) {
                    return;
                }
                // The values are stored before the callback runs, so code inside callback.a can
                // already read getPhoneInfoMap. They are stored even when no callback was given.
                MobileOneLoginHelper.savePhoneInfo(bundle.getString("security_phone"), bundle.getString("net_type"));
                com.bytedance.sdk.account.platform.a.a callback = loginCallback;
                if (callback != null) {
                    callback.a(bundle);
                } else {
                    // With no callback, the success still updates the cached phone info above and
                    // is otherwise only logged.
                    ALog.d("MobileOneLoginHelper", "getPhoneInfo: success");
                }
            }

            @Override
            public void c(com.bytedance.sdk.account.platform.a.b error) {
                if (PatchProxy.proxy(new Object[]{error}, this, quickRedirect, false, 695).isSupported) {
                    return;
                }
                if (MobileOneLoginHelper.this.cancelled) {
                    return;
                }
                ALog.d("MobileOneLoginHelper", "getPhoneInfo: errorCode:" + error.c + ", errorMsg: " + error.d);
                com.bytedance.sdk.account.platform.a.a callback = loginCallback;
                if (callback != null) {
                    callback.c(error);
                }
            }
        });
    }

    /**
     * Not routed through PatchProxy. Each call overwrites both static values, and passing null or
     * an empty string for either one makes hasPhoneInfo false.
     */
    public static void savePhoneInfo(String phone, String type) {
        phoneNumber = phone;
        netType = type;
    }
}
