// Share SDK stand-in (the UG share core, not served by any registry): the permission checker.
package com.bytedance.ug.sdk.share.api.b;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.a.h;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public interface m {
    boolean a(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, ShareContent content, h callback);
}
