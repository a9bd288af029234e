/*
 * Callback contract for camera failure reports, each tagged with a bizName and a camera id.
 * MonitorDispatcher calls it, and BizMonitorLogger is the implementation it creates.
 */
package com.welsato.common.camera.sdk.monitor;

import com.welsato.common.camera.sdk.CameraException;

public interface BizMonitor {

    void onCameraError(String bizName, String cameraId, CameraException exception);

    void onUncaughtException(String bizName, String cameraId, CameraException exception);

    void onFocusFailed(String bizName, String cameraId, boolean withException);

    void onSnapshotFailed(String bizName, String cameraId, boolean withException);

    void onTakePictureFailed(String bizName, String cameraId, boolean isYUV, boolean isZSL,
            boolean withException);
}
