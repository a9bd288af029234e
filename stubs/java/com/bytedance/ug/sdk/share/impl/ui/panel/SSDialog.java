// Share SDK stand-in (the UG share core, not served by any registry): the base dialog of the SDK's panels and token dialogs.
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class SSDialog extends Dialog {
    protected Context context;

    public SSDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        context = activity;
    }

    protected boolean canDismiss() {
        return true;
    }
}
