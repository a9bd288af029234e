/*
 * Runs third-party login, where only "weixin" is supported, and builds the list of platform
 * entries. login stores the listener, registers the weixin service if it is missing, and starts
 * authorization with a WeixinAuthListener. When an auth code arrives, that listener calls
 * onLoginStart and passes the code to the account API together with a PlatformLoginCallback. The
 * final result reaches the listener once through onLoginSuccess or onLoginError, and then the
 * helper's callback field is cleared. Both nested callbacks reach the helper through a
 * SoftReference, so nothing is reported if the helper has been collected.
 */
package com.dalralor.account.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.api.h;
import com.bytedance.sdk.account.b_2;
import com.ss.android.agilelogger.ALog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalralor.account.R;
import com.dalralor.account.agreement.AccountConfig;
import com.dalralor.foundation.utils.ResourcesKt;
import com.dalralor.foundation.utils.ToastUtils2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ThirdPartyLoginHelper {
    public static ChangeQuickRedirect quickRedirect;
    private final Activity activity;
    /**
     * Set by each login call and nulled by the nested callbacks after the first success or error,
     * so a listener gets at most one result.
     */
    private ThirdPartyLoginListener callback;
    /**
     * Read once when the class loads and shared by all instances; the constructor only logs when
     * it is null.
     */
    private static AccountConfig loginConfig = AccountConfig.getInstance();

    public interface ThirdPartyLoginListener {
        void onLoginSuccess(String platform, com.bytedance.sdk.account.api.a.f response);

        void onLoginError(String platform, com.bytedance.sdk.account.api.a.f response);

        void onLoginStart();
    }

    public ThirdPartyLoginHelper(Activity activity) {
        this.activity = activity;
        if (loginConfig == null) {
            ALog.d("ThirdPartyLoginHelper", "third party login config is null");
        }
    }

    public static String getAppId(String platform) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform}, null, quickRedirect, true, 722);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only weixin has an app id; any other platform, or missing credentials, gives null.
        if ("weixin".equals(platform)) {
            AccountConfig.Credentials credentials = loginConfig.getConfig();
            if (credentials != null) {
                return credentials.key;
            }
        }
        return null;
    }

    public boolean login(String platform, ThirdPartyLoginListener thirdPartyLoginListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform, thirdPartyLoginListener}, this, quickRedirect, false, 714);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The listener is stored before any check, so it stays set even on the paths that return
        // false. Those paths only log and send no error callback.
        this.callback = thirdPartyLoginListener;
        initPlatform(platform);
        if ("weixin".equals(platform)) {
            com.bytedance.sdk.account.platform.api.e weixinService = com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.e.class);
            if (weixinService != null) {
                // The service's return value is passed straight back; the scope and state strings
                // are fixed.
                return weixinService.a("snsapi_userinfo", "wx_state", new WeixinAuthListener(this));
            }
            ALog.e("ThirdPartyLoginHelper", "weixin login service not init");
        } else if (TextUtils.isEmpty(platform)) {
            ALog.e("ThirdPartyLoginHelper", "platform is empty");
        } else {
            ALog.e("ThirdPartyLoginHelper", "unknown platform " + platform);
        }
        return false;
    }

    // Registers the weixin login service when it is not available yet
    private void initPlatform(String platform) {
        if (PatchProxy.proxy(new Object[]{platform}, this, quickRedirect, false, 715).isSupported) {
            return;
        }
        if ("weixin".equals(platform)) {
            // A non-null lookup means the service is already registered, so registration is
            // skipped.
            if (com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.e.class) != null) {
                return;
            }
            AccountConfig.Credentials credentials = loginConfig.getConfig();
            if (credentials != null) {
                new com.bytedance.sdk.account.platform.weixin.d(credentials.key).a(this.activity);
                try {
                    ((com.bytedance.sdk.account.platform.a.d) Class.forName("com.bytedance.sdk.account.platform.weixin.d").getConstructor(String.class).newInstance(credentials.key)).a(this.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static com.bytedance.sdk.account.api.a.f convertError(com.bytedance.sdk.account.platform.a.b error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, null, quickRedirect, true, 721);
        if (result.isSupported) {
            return (com.bytedance.sdk.account.api.a.f) result.result;
        }
        // Builds the error response. With error.b false and error.c "40029", e is -1004 and f
        // becomes 40029. With a non-numeric c such as "abc", parseInt throws, the exception is
        // caught, and f stays -1004. The message is d, or e when d is empty.
        com.bytedance.sdk.account.api.a.f response = new com.bytedance.sdk.account.api.a.f(false, 10047);
        response.e = error.b ? -1001 : -1004;
        response.f = response.e;
        try {
            if (!TextUtils.isEmpty(error.c)) {
                response.f = Integer.parseInt(error.c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        response.h = TextUtils.isEmpty(error.d) ? error.e : error.d;
        return response;
    }

    public static boolean isWeixinInstalled(Context context, String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId}, null, quickRedirect, true, 718);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The app id may be null when getAppId finds no credentials.
        return WXAPIFactory.createWXAPI(context, appId, true).isWXAppInstalled();
    }

    public static List<PlatformItem> createPlatformItems(Context context, List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, list}, null, quickRedirect, true, 719);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<PlatformItem> items = new ArrayList<>();
        // A null list gives an empty list. Unknown or empty names are skipped, the input order is
        // kept, and duplicates are not removed.
        if (list != null) {
            for (String platform : list) {
                PlatformItem createPlatformItem = createPlatformItem(context, platform);
                if (createPlatformItem != null) {
                    items.add(createPlatformItem);
                }
            }
        }
        return items;
    }

    private static PlatformItem createPlatformItem(Context context, String platform) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, platform}, null, quickRedirect, true, 716);
        if (result.isSupported) {
            return (PlatformItem) result.result;
        }
        // Only "weixin" and "password" map to items; any other name is logged and yields null.
        if ("weixin".equals(platform)) {
            return new PlatformItem("weixin", context.getString(R.string.account_x_weixin_login), R.drawable.account_x_ic_weixin);
        } else if ("password".equals(platform)) {
            return new PlatformItem("password", context.getString(R.string.account_x_password_login), R.drawable.account_x_ic_password);
        } else {
            if (TextUtils.isEmpty(platform)) {
                ALog.e("ThirdPartyLoginHelper", "parse third party platform error, platform is empty");
            } else {
                ALog.e("ThirdPartyLoginHelper", "parse third party platform error, unknown platform " + platform);
            }
            return null;
        }
    }

    public static boolean checkPlatformInstalled(Context context, String platform) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, platform}, null, quickRedirect, true, 717);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only weixin is actually checked, and a toast is shown when it is absent. Every other
        // platform, including "password", returns false.
        if ("weixin".equals(platform)) {
            boolean isWeixinInstalled = isWeixinInstalled(context, getAppId(platform));
            if (!isWeixinInstalled) {
                ToastUtils2.showToast(ResourcesKt.getStringRes(R.string.account_x_weixin_uninstalled));
            }
            return isWeixinInstalled;
        }
        return false;
    }

    /**
     * Adapts the account API's result: a() reports an error and d() reports a success. Both cast
     * the response to com.bytedance.sdk.account.api.a.f, so the API must deliver that type.
     */
    static class PlatformLoginCallback extends b_2<com.bytedance.sdk.account.api.a.b> {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Soft reference, so a pending request does not keep the helper strongly reachable; once
         * it is cleared, results are dropped.
         */
        private final SoftReference<ThirdPartyLoginHelper> helperRef;
        private final String platform;

        public void notifyError(com.bytedance.sdk.account.api.a.f response, int code) {
            if (PatchProxy.proxy(new Object[]{response, new Integer(code)}, this, quickRedirect, false, 713).isSupported) {
                return;
            }
            ThirdPartyLoginHelper helper = this.helperRef.get();
            if (helper != null && helper.callback != null) {
                helper.callback.onLoginError(this.platform, response);
                // Clearing the listener makes any later result for this login a no-op.
                helper.callback = null;
            }
        }

        @Override
        public void d(com.bytedance.sdk.account.api.a.b response) {
            notifySuccess((com.bytedance.sdk.account.api.a.f) response);
        }

        public PlatformLoginCallback(ThirdPartyLoginHelper thirdPartyLoginHelper, String platform) {
            this.platform = platform;
            this.helperRef = new SoftReference<>(thirdPartyLoginHelper);
        }

        @Override
        public void a(com.bytedance.sdk.account.api.a.b response, int code) {
            notifyError((com.bytedance.sdk.account.api.a.f) response, code);
        }

        public void notifySuccess(com.bytedance.sdk.account.api.a.f response) {
            if (PatchProxy.proxy(new Object[]{response}, this, quickRedirect, false, 712).isSupported) {
                return;
            }
            ThirdPartyLoginHelper helper = this.helperRef.get();
            if (helper != null && helper.callback != null) {
                helper.callback.onLoginSuccess(this.platform, response);
                helper.callback = null;
            }
        }
    }

    /**
     * Receives the weixin authorization result. An error is converted and reported; an auth code
     * is exchanged through the account API.
     */
    static class WeixinAuthListener implements com.bytedance.sdk.account.platform.a.a {
        public static ChangeQuickRedirect quickRedirect;
        private final SoftReference<ThirdPartyLoginHelper> helperRef;
        private final String platform = "weixin";

        public WeixinAuthListener(ThirdPartyLoginHelper thirdPartyLoginHelper) {
            this.helperRef = new SoftReference<>(thirdPartyLoginHelper);
        }

        @Override
        public void c(com.bytedance.sdk.account.platform.a.b error) {
            if (PatchProxy.proxy(new Object[]{error}, this, quickRedirect, false, 711).isSupported) {
                return;
            }
            ALog.d("ThirdPartyLoginHelper", "msg = " + error);
            // The error is converted before the helper is checked, so the conversion runs even
            // when the result will be dropped.
            com.bytedance.sdk.account.api.a.f convertError = ThirdPartyLoginHelper.convertError(error);
            ThirdPartyLoginHelper helper = this.helperRef.get();
            if (helper != null && helper.callback != null) {
                helper.callback.onLoginError(this.platform, convertError);
                helper.callback = null;
            }
        }

        @Override
        public void a(Bundle bundle) {
            if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 710).isSupported) {
                return;
            }
            // The auth code may be null; only whether it is present is logged, never its value.
            String authCode = bundle.getString("auth_code");
            ALog.d("ThirdPartyLoginHelper", "authCode received: " + !TextUtils.isEmpty(authCode));
            h accountApi = com.bytedance.sdk.account.d.h.a();
            ThirdPartyLoginHelper helper = this.helperRef.get();
            // onLoginStart fires only while the helper and its listener are still present.
            if (helper != null && helper.callback != null) {
                helper.callback.onLoginStart();
            }
            // The helper may already be null here; the request is still sent, but its
            // PlatformLoginCallback then holds null and drops the result.
            accountApi.a(ThirdPartyLoginHelper.getAppId(this.platform), this.platform, authCode, 0L, null, new PlatformLoginCallback(helper, this.platform));
        }
    }
}
