/*
 * Stand-in for the downloader SDK's download record (not served by any registry): the file name of
 * a download.
 */
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private String name;

    public DownloadInfo() {
    }

    public DownloadInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
