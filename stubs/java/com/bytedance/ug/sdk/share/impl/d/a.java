// Share SDK stand-in (the UG share core, not served by any registry): the configuration holder under the name the app calls it by
// (a() the instance, a(url, callback) loads an image, f(activity) the progress view); ShareConfigManager is the same object.
package com.bytedance.ug.sdk.share.impl.d;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.b.u;
import com.bytedance.ug.sdk.share.api.c.e;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import org.json.JSONObject;

public class a {
    protected Application application;
    protected u config = new u();

    public static a a() {
        return ShareConfigManager.getInstance();
    }

    public void init(Application application, u config) {
        this.application = application;
        this.config = config != null ? config : new u();
        registerChannels(application);
    }

    /** Registers the channels the app carries (WeChat chat and timeline, Weibo and its super groups) once, with the application context. */
    public synchronized void registerChannels(Context context) {
        if (application == null && context != null) {
            application = (Application) context.getApplicationContext();
        }
        if (context == null || com.bytedance.ug.sdk.share.impl.manager.ChannelManager.getChannel(
                com.bytedance.ug.sdk.share.api.panel.ShareChannelType.WX) != null) {
            return;
        }
        com.bytedance.ug.sdk.share.wechat.WeChatChannelProvider weChat =
                new com.bytedance.ug.sdk.share.wechat.WeChatChannelProvider(context.getApplicationContext());
        com.bytedance.ug.sdk.share.impl.manager.ChannelManager.register(
                com.bytedance.ug.sdk.share.api.panel.ShareChannelType.WX, weChat);
        com.bytedance.ug.sdk.share.impl.manager.ChannelManager.register(
                com.bytedance.ug.sdk.share.api.panel.ShareChannelType.WX_TIMELINE, weChat);
        com.bytedance.ug.sdk.share.impl.manager.ChannelManager.register(
                com.bytedance.ug.sdk.share.api.panel.ShareChannelType.WEIBO,
                new com.bytedance.ug.sdk.share.weibo.WeiboChannel(context.getApplicationContext()));
        com.bytedance.ug.sdk.share.impl.manager.ChannelManager.register(
                com.bytedance.ug.sdk.share.api.panel.ShareChannelType.WEIBO_SG,
                new com.bytedance.ug.sdk.share.weibo.WeiboSuperGroupChannel(context.getApplicationContext()));
    }

    public u getConfig() {
        return config;
    }

    public Context getContext() {
        return application;
    }

    /** Loads the image through the app's loader; without one the callback hears of the failure. */
    public void a(String url, com.bytedance.ug.sdk.share.api.a.a callback) {
        if (config.imageLoader != null) {
            config.imageLoader.a(url, callback);
        } else if (callback != null) {
            callback.a();
        }
    }

    public e f(Activity activity) {
        if (config.ui != null) {
            e view = config.ui.getShareProgressView(activity);
            if (view != null) {
                return view;
            }
        }
        return new com.bytedance.ug.sdk.share.impl.ui.view.b(activity);
    }

    public ISharePanel getSharePanel(Activity activity) {
        return config.ui != null ? config.ui.getSharePanel(activity) : null;
    }

    /** A switch from the app's settings JSON (a.c()); missing settings or key give the default. */
    public boolean getSwitch(String key, boolean defaultValue) {
        JSONObject settings = config.settings != null ? config.settings.c() : null;
        return settings != null ? settings.optBoolean(key, defaultValue) : defaultValue;
    }

    /** Shows a toast through the app's UI; false when the app has none or does not handle it. */
    public boolean showToast(Context context, int toastCode, int textId) {
        return config.ui != null && config.ui.showToast(context, toastCode, textId);
    }

    /** A channel's key (app id) from the app's channel configuration, or "" when it names none. */
    public String getChannelKey(String channel) {
        JSONObject keys = config.channelConfig != null ? config.channelConfig.a() : null;
        return keys != null ? keys.optString(channel, "") : "";
    }
}
