package com.welsato.common.camera.sdk;

/**
 * One realtime preview frame. Releasing it hands its buffer back to the controller, which fills
 * the next frame into it.
 */
public class Frame {
    private final CameraController controller;
    private byte[] data;
    private final long time;
    private final int rotation;
    private final Size2 size;
    private final int format;
    private String cameraId;

    /**
     * Package-private: only code in this package makes frames.
     */
    Frame(CameraController controller, byte[] data, long time, int rotation, Size2 size, int format) {
        this.controller = controller;
        this.data = data;
        this.time = time;
        this.rotation = rotation;
        this.size = size;
        this.format = format;
    }

    public byte[] getData() {
        return data;
    }

    public int getRotation() {
        return rotation;
    }

    public Size2 getSize() {
        return size;
    }

    public int getFormat() {
        return format;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Calling again does nothing, because data is cleared after the first call hands the buffer
     * back; getData answers null from then on.
     */
    public void release() {
        if (data != null) {
            controller.setRealtimeFrameBuffer(data);
            data = null;
        }
    }
}
