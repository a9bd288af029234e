/*
 * Stand-in for the downloader SDK's engine settings (not served by any registry): the context the
 * download engine is made for.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class DownloaderBuilder {
    private final Context context;

    public DownloaderBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
