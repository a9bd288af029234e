/*
 * Stand-in for the update SDK's status listener (not served by any registry).
 */
package com.ss.android.update;

public interface OnUpdateStatusChangedListener {
    void onUpdateStatusChanged(int status);

    void onPrepare(boolean pre);

    void updateProgress(int byteSoFar, int contentLength, boolean pre);

    void downloadResult(boolean isSuccess, boolean pre);

    void saveDownloadInfo(int size, String etag, boolean pre);
}
