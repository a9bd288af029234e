// Share SDK stand-in (the UG share core, not served by any registry): the app's share UI: the panel, the token, video and progress dialogs, toasts, channel icons and names.
package com.bytedance.ug.sdk.share.api.b;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

public interface r {
    ISharePanel getSharePanel(Activity activity);

    boolean showToast(Context context, int toastCode, int textId);

    boolean showToastWithIcon(Context context, int toastCode, int iconId, int textId);

    com.bytedance.ug.sdk.share.api.c.f getShareTokenDialog(Activity activity);

    com.bytedance.ug.sdk.share.api.c.h getVideoGuideDialog(Activity activity);

    com.bytedance.ug.sdk.share.api.c.i getVideoShareDialog(Activity activity);

    com.bytedance.ug.sdk.share.api.c.d getRecognizeTokenDialog(Activity activity, TokenInfoBean bean);

    com.bytedance.ug.sdk.share.api.c.g getSystemOptShareTokenDialog(Activity activity);

    com.bytedance.ug.sdk.share.api.c.b getDownloadProgressDialog(Activity activity);

    com.bytedance.ug.sdk.share.api.c.e getShareProgressView(Activity activity);

    int getShareIconResource(ShareChannelType type);

    String getShareIconText(ShareChannelType type);
}
