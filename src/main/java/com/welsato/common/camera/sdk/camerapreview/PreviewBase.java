package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.common.camera.sdk.shader.ShaderProvider;

/**
 * A preview made of one view added to the CameraView. The subclass creates the view and reports
 * its surface's coming, size and going; previewWidth/previewHeight are the stream size as the view
 * shows it.
 */
public abstract class PreviewBase implements CameraPreview {
    /**
     * Brackets aspect-ratio adjustments that finish on the view's thread; once the last one ends,
     * the parent (the CameraView) measures again with the new crop.
     */
    protected final class SizeGate {
        /**
         * Number of begin calls not yet matched by end.
         */
        private int pending;

        public void begin() {
            pending++;
        }

        public void end(Object result) {
            // Only the end that closes the last pending adjustment asks for a new layout, and the
            // count then drops back to zero.
            if (--pending <= 0 && view.getParent() instanceof View) {
                pending = 0;
                ((View) view.getParent()).requestLayout();
            }
        }
    }

    protected final SizeGate sizeGate = new SizeGate();
    protected int viewWidth;
    protected int viewHeight;
    protected int previewWidth;
    protected int previewHeight;
    protected boolean cropped;
    protected ShaderProvider shaderProvider;
    private final View view;
    private Listener listener;

    /**
     * createView runs inside this constructor, before any subclass field initialisers have run.
     */
    public PreviewBase(Context context, ViewGroup parent, Listener listener) {
        this.listener = listener;
        this.view = createView(context, parent);
    }

    protected abstract View createView(Context context, ViewGroup parent);

    public abstract Class<?> getSurfaceType();

    public abstract Object getSurface();

    public View getView() {
        return view;
    }

    public boolean supportsTransform() {
        return false;
    }

    /** Views that cannot scale their content show the whole stream, uncropped. */
    protected void adjustAspectRatio() {
        cropped = false;
    }

    /** Views that cannot transform their content show the stream as the camera turns it. */
    public void applyRotation(int rotation) {
    }

    /**
     * With autoRotate the sides swap, e.g. 1920x1080 becomes a 1080x1920 preview.
     */
    public void updatePreviewSize(int width, int height, boolean autoRotate) {
        previewWidth = autoRotate ? height : width;
        previewHeight = autoRotate ? width : height;
        adjustAspectRatio();
    }

    protected void onSurfaceAvailable(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // The crop needs both the view size and the preview size, so it is recomputed whenever
        // either changes.
        adjustAspectRatio();
        if (listener != null) {
            listener.onSurfaceAvailable();
        }
    }

    protected void onSurfaceSizeChanged(int width, int height) {
        // A repeated report of the same size neither recomputes the crop nor notifies the
        // listener.
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            adjustAspectRatio();
            if (listener != null) {
                listener.onSurfaceChanged();
            }
        }
    }

    /**
     * Zeroing the size makes isReady false until the next surface arrives.
     */
    protected void onSurfaceDestroyed() {
        viewWidth = 0;
        viewHeight = 0;
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setShaderProvider(ShaderProvider shaderProvider) {
        this.shaderProvider = shaderProvider;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isCropping() {
        return cropped;
    }

    /** The stream is given as the view shows it; the view takes it in the sensor's orientation. */
    @Override
    public void setPreviewSize(int width, int height, boolean flip) {
        // The two swaps cancel: setPreviewSize(1080, 1920, true) passes 1920x1080 and leaves
        // previewWidth 1080, previewHeight 1920.
        updatePreviewSize(flip ? height : width, flip ? width : height, flip);
    }

    @Override
    public void setDisplayOrientation(int rotation) {
        applyRotation(rotation);
    }

    @Override
    public boolean isReady() {
        // True only while a surface of nonzero size exists.
        return viewWidth > 0 && viewHeight > 0;
    }

    @Override
    public Object getOutput() {
        return getSurface();
    }

    @Override
    public Class<?> getOutputFormat() {
        return getSurfaceType();
    }

    @Override
    public View getPreviewView() {
        return view;
    }
}
