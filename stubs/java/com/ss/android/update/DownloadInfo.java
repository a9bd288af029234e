/*
 * Stand-in for the update SDK's download progress (not served by any registry).
 */
package com.ss.android.update;

public class DownloadInfo {
    public int byteSoFar;
    public int contentLength;
}
