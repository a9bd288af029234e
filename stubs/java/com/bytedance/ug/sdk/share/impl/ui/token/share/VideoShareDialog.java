// Share SDK stand-in (the UG share core, not served by any registry): the dialog that shares a saved video: it tells where the video was saved.
package com.bytedance.ug.sdk.share.impl.ui.token.share;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class VideoShareDialog extends Dialog implements com.bytedance.ug.sdk.share.api.c.i {
    private final TextView messageView;

    public VideoShareDialog(Activity activity) {
        super(activity);
        messageView = new TextView(activity);
        setContentView(messageView);
        setCanceledOnTouchOutside(true);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
