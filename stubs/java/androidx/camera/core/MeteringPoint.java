// Stand-in for CameraX (androidx.camera, not served on Maven Central here); the camera is a device and is not rebuilt:
// a point of the preview, normalised to 0..1, to focus on.
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
