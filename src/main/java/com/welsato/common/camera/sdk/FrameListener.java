package com.welsato.common.camera.sdk;

/**
 * Gets realtime preview frames on the frame worker; the frame is released after it returns.
 */
public interface FrameListener {
    /**
     * Keep neither the frame nor its data past the return; the buffer is filled again with a later
     * frame.
     */
    void onFrame(Frame frame);
}
