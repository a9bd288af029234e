package com.welsato.common.camera.sdk.camerapreview;

import android.view.View;

import com.welsato.common.camera.sdk.shader.ShaderProvider;

/**
 * The view a camera draws its preview stream into, as CameraView and the controllers use it.
 */
public interface CameraPreview {
    /** Told, on any thread, as the preview's surface comes, changes size and goes. */
    interface Listener {
        void onSurfaceAvailable();

        /**
         * Also told on later size changes, after onSurfaceAvailable has come.
         */
        void onSurfaceChanged();

        void onSurfaceDestroyed();
    }

    void setListener(Listener listener);

    void setShaderProvider(ShaderProvider shaderProvider);

    void onResume();

    void onPause();

    /**
     * Releases the output that getOutput hands out.
     */
    void onDestroy();

    /** Whether the stream is cropped to fill the view rather than fitted into it. */
    boolean isCropping();

    /** The stream size as the view shows it; flip tells that it is turned against the sensor. */
    void setPreviewSize(int width, int height, boolean flip);

    void setDisplayOrientation(int rotation);

    /** Whether the surface is there to draw into. */
    boolean isReady();

    /** The SurfaceHolder or SurfaceTexture the camera draws into. */
    Object getOutput();

    /** The output's class, which Camera2 lists stream sizes for. */
    Class<?> getOutputFormat();

    View getPreviewView();
}
