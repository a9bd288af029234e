// Share SDK stand-in (the UG share core, not served by any registry): the default progress view: a small dialog with a spinner.
package com.bytedance.ug.sdk.share.impl.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.bytedance.ug.sdk.share.api.c.e;

public class b implements e {
    private final Dialog dialog;

    public b(Activity activity) {
        dialog = activity != null ? new Dialog(activity) : null;
        if (dialog != null) {
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
        }
    }

    @Override
    public void a() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void b() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean c() {
        return dialog != null && dialog.isShowing();
    }
}
