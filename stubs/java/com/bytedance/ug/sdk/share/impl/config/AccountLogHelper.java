// Share SDK stand-in (the UG share core, not served by any registry): the look of the token dialogs (button colours, image offset) and image loading for them.
package com.bytedance.ug.sdk.share.impl.config;

import android.graphics.Color;

public class AccountLogHelper {
    private static final AccountLogHelper INSTANCE = new AccountLogHelper();

    public static AccountLogHelper getInstance() {
        return INSTANCE;
    }

    public int getButtonBackgroundColor() {
        return Color.parseColor("#F85959");
    }

    public int getButtonTextColor() {
        return Color.WHITE;
    }

    public int getTranslationOffset() {
        return 0;
    }

    public void loadBitmap(String url, com.bytedance.ug.sdk.share.api.callback.ImageLoadCallback callback) {
        ShareConfigManager.getInstance().loadImage(url, callback);
    }
}
