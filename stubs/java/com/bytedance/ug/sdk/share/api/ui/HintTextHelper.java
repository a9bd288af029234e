// Share SDK stand-in (the UG share core, not served by any registry): the recognised-token dialog's type: it shows the token's content and reports the clicks.
package com.bytedance.ug.sdk.share.api.ui;

import com.bytedance.ug.sdk.share.api.entity.RecognizeDialogClickType;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;

public interface HintTextHelper extends com.bytedance.ug.sdk.share.api.c.d {
    void setTokenInfo(TokenInfoBean info, Callback callback);

    interface Callback {
        void onClick(boolean dismiss, RecognizeDialogClickType clickType, TokenInfoBean info);

        void onDismiss();
    }
}
