// Share SDK stand-in (the UG share core, not served by any registry): a channel's toast: the app's toast with an icon when its UI shows one, else the SDK's own.
package com.bytedance.ug.sdk.share.impl.utils;

import android.content.Context;

import com.bytedance.ug.sdk.share.api.b.r;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;

public class ToastUtils {
    public static void showToast(Context context, int toastCode, int iconId, int textId) {
        r ui = ShareConfigManager.getInstance().getConfig().ui;
        if (ui == null || !ui.showToastWithIcon(context, toastCode, iconId, textId)) {
            com.bytedance.ug.sdk.share.impl.ui.d.a.a(context, iconId, textId);
        }
    }
}
