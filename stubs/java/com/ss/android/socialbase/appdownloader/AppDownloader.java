/*
 * Stand-in for the downloader SDK's app-download entry (not served by any registry): keeps the
 * application context and the file provider authority that downloaded files are shared through.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();

    private Context context;
    private String fileProviderAuthority;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String fileProviderAuthority) {
        this.context = context.getApplicationContext();
        this.fileProviderAuthority = fileProviderAuthority;
    }

    public Context getContext() {
        return context;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }
}
