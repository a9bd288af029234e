/*
 * Builds a SurfaceView-based camera preview. It inflates a wrapper layout, inserts it behind the
 * parent's other children, and turns SurfaceHolder callbacks into the base class's
 * surface-available, size-changed and destroyed notifications. A flag records whether the current
 * surface has reported its first size, so the first surfaceChanged after creation counts as
 * availability and later ones count as resizes.
 */
package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.common.camera.sdk.R;

public class SurfacePreview extends PreviewBase {
    /**
     * False until the first surfaceChanged of the current surface, and reset on destruction so a
     * recreated surface again reports availability rather than a resize.
     */
    private boolean sizeInitialized;
    private View container;

    public SurfacePreview(Context context, ViewGroup parent, Listener listener) {
        super(context, parent, listener);
    }

    @Override
    public Class<SurfaceHolder> getSurfaceType() {
        return SurfaceHolder.class;
    }

    @Override
    public Object getSurface() {
        return getSurfaceHolder();
    }

    public SurfaceHolder getSurfaceHolder() {
        return ((SurfaceView) getView()).getHolder();
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        return createSurfaceView(context, parent);
    }

    /**
     * The suppression covers setType and the push-buffers constant, both deprecated; on current
     * Android the holder sets its type itself and ignores this call.
     */
    @SuppressWarnings("deprecation")
    protected SurfaceView createSurfaceView(Context context, ViewGroup parent) {
        View container = LayoutInflater.from(context)
                .inflate(R.layout.cameraview_surface_view, parent, false);
        // Index 0 places the preview first in draw order, beneath any views already in the parent.
        parent.addView(container, 0);

        final SurfaceView surfaceView = container.findViewById(R.id.surface_view);
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Do nothing. Wait until surfaceChanged delivered.
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                SurfacePreview.this.onSurfaceDestroyed();
                sizeInitialized = false;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (!sizeInitialized) {
                    onSurfaceAvailable(width, height);
                    sizeInitialized = true;
                } else {
                    onSurfaceSizeChanged(width, height);
                }
            }
        });
        this.container = container;
        return surfaceView;
    }
}
