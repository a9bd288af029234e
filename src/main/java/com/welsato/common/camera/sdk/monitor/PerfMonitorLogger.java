/*
 * PerfMonitor implementation that writes each timing as one prefixed info-level line through
 * CameraLogger, so output follows that logger's enabled flag, level mask and sink. Only code in
 * this package can construct it; MonitorDispatcher does so for its default monitor.
 */
package com.welsato.common.camera.sdk.monitor;

import com.welsato.common.camera.sdk.log.CameraLogger;

final class PerfMonitorLogger implements PerfMonitor {
    private final String prefix = "CameraPerfMonitor: ";

    PerfMonitorLogger() {

    }

    @Override
    public void onOpenTime(String bizName, String cameraId, int openTime) {
        CameraLogger.getInstance()
                .logInfo(prefix + "bizName: " + bizName + ", camera->" + cameraId
                        + " open time: " + openTime);
    }

    @Override
    public void onPreviewTime(String bizName, String cameraId, int previewTime) {
        CameraLogger.getInstance()
                .logInfo(prefix + "bizName: " + bizName + ", camera->" + cameraId
                        + " start preview time: " + previewTime);
    }

    @Override
    public void onCloseTime(String bizName, String cameraId, int closeTime) {
        CameraLogger.getInstance()
                .logInfo(prefix + "bizName: " + bizName + ", camera->" + cameraId
                        + " close time: " + closeTime);
    }

    @Override
    public void onFirstFrameTime(String bizName, String cameraId, int firstFrameTime) {
        // This value counts from the open mark, so it includes the preview time that is logged
        // separately.
        CameraLogger.getInstance()
                .logInfo(prefix + "bizName: " + bizName + ", camera->" + cameraId
                        + " opened to first frame time: " + firstFrameTime);
    }

    @Override
    public void onFocusTime(String bizName, String cameraId, int focusTime) {
        CameraLogger.getInstance()
                .logInfo(prefix + "bizName: " + bizName + ", camera->" + cameraId
                        + " focus time: " + focusTime);
    }

    @Override
    public void onTakePictureTime(String bizName, String cameraId, boolean isZSL, boolean isYUV,
            int cameraTime) {
        // Flags arrive as isZSL then isYUV, the reverse of BizMonitor.onTakePictureFailed.
        CameraLogger.getInstance()
                .logInfo(prefix + "bizName: " + bizName + ", camera->" + cameraId
                        + " take picture time: " + cameraTime + ", openZsl: " + isZSL + ", is yuv: " + isYUV);

    }

}
