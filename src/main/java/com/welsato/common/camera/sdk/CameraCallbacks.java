package com.welsato.common.camera.sdk;

import android.graphics.PointF;

import com.welsato.common.camera.sdk.option.Gesture;

/**
 * What a controller tells its CameraView.
 */
public interface CameraCallbacks {
    void dispatchOnCameraOpened(CameraOptions options);

    void dispatchOnCameraClosed();

    void onCameraPreviewStreamSizeChanged();

    void onShutter(boolean shouldPlaySound);

    void onDeviceOrientationChanged(int deviceOrientation);

    void dispatchOnPictureTaken(PictureResult result);

    void dispatchFrame(Frame frame);

    void dispatchError(CameraException exception);

    void dispatchOnZoomChanged(float newValue, PointF[] fingers);

    void dispatchOnExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers);

    void dispatchOnFocusStart(Gesture trigger, PointF where);

    void dispatchOnFocusEnd(Gesture trigger, boolean success, PointF where);
}
