// Stand-in for CameraX (androidx.camera, not served on Maven Central here); the camera is a device and is not rebuilt:
// a camera's zoom.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();
}
