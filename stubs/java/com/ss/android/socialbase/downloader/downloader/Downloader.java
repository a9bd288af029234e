/*
 * Stand-in for the downloader SDK's download engine (not served by any registry): one engine made
 * from the settings given to init; getInstance hands it out (and makes it from the context when
 * init has not run).
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class Downloader {
    private static volatile Downloader instance;

    private final DownloaderBuilder builder;

    private Downloader(DownloaderBuilder builder) {
        this.builder = builder;
    }

    public static synchronized void init(DownloaderBuilder builder) {
        instance = new Downloader(builder);
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(new DownloaderBuilder(context));
        }
        return instance;
    }

    public Context getContext() {
        return builder.getContext();
    }
}
