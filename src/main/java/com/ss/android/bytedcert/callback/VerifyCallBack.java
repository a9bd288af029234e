/*
 * Callback to upload a video path or to verify, each tagged with a sequence number.
 */
package com.ss.android.bytedcert.callback;

public interface VerifyCallBack {
    void doUploadVideo(String video_path, int sequence);
    void doVerify(int sequence);
}
