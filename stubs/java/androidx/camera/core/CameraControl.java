// Stand-in for CameraX (androidx.camera, not served on Maven Central here); the camera is a device and is not rebuilt:
// the control of a bound camera; torch and zoom are kept as the camera's state, focus asks nothing of a device.
package androidx.camera.core;

/**
 * None returns a future, unlike CameraX.
 */
public interface CameraControl {
    void enableTorch(boolean torch);

    void setZoomRatio(float ratio);

    void startFocusAndMetering(FocusMeteringAction action);
}
