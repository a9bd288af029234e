package com.welsato.common.camera.sdk;

/**
 * A picture being taken; the controller holds it until its callback's onResult.
 */
public interface PictureListener {
    void start();

    interface Callback {
        /**
         * The recorders here pass true for a sensor capture and false for a snapshot.
         */
        void onShutter(boolean needsSound);

        /** result.data is null when the picture failed. */
        void onResult(PictureResult result);
    }
}
