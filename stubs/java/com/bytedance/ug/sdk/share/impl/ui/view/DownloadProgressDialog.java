// Share SDK stand-in (the UG share core, not served by any registry): the download progress dialog: a horizontal progress bar.
package com.bytedance.ug.sdk.share.impl.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.bytedance.ug.sdk.share.api.c.b;

public class DownloadProgressDialog extends Dialog implements b {
    private final ProgressBar progressBar;

    public DownloadProgressDialog(Activity activity) {
        super(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        setContentView(progressBar);
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }
}
