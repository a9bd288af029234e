/*
 * Callback contract for camera timing results, each an elapsed time in milliseconds tagged with a
 * bizName and a camera id. MonitorDispatcher calls it and creates PerfMonitorLogger as its
 * implementation.
 */
package com.welsato.common.camera.sdk.monitor;

public interface PerfMonitor {

    void onOpenTime(String bizName, String cameraId, int openTime);

    void onTakePictureTime(String bizName, String cameraId, boolean isZSL, boolean isYUV,
            int cameraTime);

    void onPreviewTime(String bizName, String cameraId, int previewTime);

    void onCloseTime(String bizName, String cameraId, int closeTime);

    void onFirstFrameTime(String bizName, String cameraId, int firstFrameTime);

    void onFocusTime(String bizName, String cameraId, int focusTime);
    
}
