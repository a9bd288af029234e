// Share SDK stand-in (the UG share core, not served by any registry): the configuration holder under its readable name.
package com.bytedance.ug.sdk.share.impl.config;

import android.content.Context;

import com.bytedance.ug.sdk.share.api.c.e;

public class ShareConfigManager extends com.bytedance.ug.sdk.share.impl.d.a {
    private static final ShareConfigManager INSTANCE = new ShareConfigManager();

    public static ShareConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isGetShareInfoEnabled() {
        return getSwitch("enable_get_share_info", false);
    }

    public void loadImage(String url, final com.bytedance.ug.sdk.share.api.callback.ImageLoadCallback callback) {
        a(url, new com.bytedance.ug.sdk.share.api.a.a() {
            @Override
            public void a(android.graphics.Bitmap bitmap) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void a() {
                callback.onFailed();
            }
        });
    }

    public String getWeiboAppKey() {
        return getWeiboConfig("key");
    }

    public String getWeiboRedirectUrl() {
        return getWeiboConfig("direct_url");
    }

    public String getWeiboScope() {
        return getWeiboConfig("scope");
    }

    /** Weibo's entry of the app's channel configuration is an object (key, direct_url, scope); "" for what it lacks. */
    private String getWeiboConfig(String name) {
        org.json.JSONObject keys = config.channelConfig != null ? config.channelConfig.a() : null;
        org.json.JSONObject weibo = keys != null ? keys.optJSONObject("weibo") : null;
        return weibo != null ? weibo.optString(name, "") : "";
    }

    /** The activity on top, from the app's activity provider; null when the app gives none. */
    public android.app.Activity getTopActivity() {
        return config.activityProvider != null ? config.activityProvider.a() : null;
    }

    public e getShareProgressView(Context context) {
        return f(context instanceof android.app.Activity ? (android.app.Activity) context : null);
    }
}
