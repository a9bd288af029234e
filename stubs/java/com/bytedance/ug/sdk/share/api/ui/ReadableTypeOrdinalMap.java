// Share SDK stand-in (the UG share core, not served by any registry): the token share dialog's type: it shows a content's token text and reports the copy.
package com.bytedance.ug.sdk.share.api.ui;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public interface ReadableTypeOrdinalMap extends com.bytedance.ug.sdk.share.api.c.f {
    void setShareContent(ShareContent shareContent, Callback callback);

    interface Callback {
        void onCopy(boolean dismiss);

        void onDismiss();
    }
}
