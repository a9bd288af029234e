// Share SDK stand-in (the UG share core, not served by any registry): the guide dialog after a video is saved.
package com.bytedance.ug.sdk.share.impl.ui.token.share;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class VideoShareGuideDialog extends Dialog implements com.bytedance.ug.sdk.share.api.c.h {
    private final TextView messageView;

    public VideoShareGuideDialog(Activity activity) {
        super(activity);
        messageView = new TextView(activity);
        setContentView(messageView);
        setCanceledOnTouchOutside(true);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
