// Share SDK stand-in (the UG share core, not served by any registry): the system-share token dialog's type: it shows the token text and hands the shared files back on copy.
package com.bytedance.ug.sdk.share.api.ui;

import android.net.Uri;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

import java.util.ArrayList;

public interface RecyclerVisibilityHelper extends com.bytedance.ug.sdk.share.api.c.g {
    void setShareContent(ShareContent shareContent, ArrayList<Uri> uris, Callback callback);

    interface Callback {
        void onCopy(boolean dismiss, ArrayList<Uri> uris);

        void onDismiss();
    }
}
