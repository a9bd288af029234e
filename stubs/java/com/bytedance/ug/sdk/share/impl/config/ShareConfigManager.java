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

    public e getShareProgressView(Context context) {
        return f(context instanceof android.app.Activity ? (android.app.Activity) context : null);
    }
}
