/*
 * Groups three callbacks that each receive a BDResponse: one for common requests, one for
 * downloads and one for the end of face liveness.
 */
package com.ss.android.bytedcert.callback;

import com.ss.android.bytedcert.net.BDResponse;

public interface SDKCallBack {
    interface CommonRequestCallback {
        void onRequestFinish(BDResponse response);
    }

    interface DownloadCallback {
        void onFinish(BDResponse response);
    }

    interface FaceLiveCallback {

        void onFaceLiveFinish(BDResponse response);

    }
}
