/*
 * Stand-in for the downloader SDK's download listener (not served by any registry): the base class
 * a caller extends to hear of a finished download; it does nothing itself.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class AbsDownloadListener {
    public void onSuccessed(DownloadInfo entity) {
    }
}
