/*
 * Builds a TextureView-based camera preview that supports transforms. It scales the view along one
 * axis to match the preview's aspect ratio and applies a rotation matrix. TextureView listener
 * events are forwarded to the base class's surface callbacks. Size and rotation work is posted to
 * the view's message queue, so it reads the view and preview sizes as they stand when the task
 * runs.
 */
package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.common.camera.sdk.AspectRatio;
import com.welsato.common.camera.sdk.R;

public class TexturePreview extends PreviewBase {
    private View container;

    public TexturePreview(Context context, ViewGroup parent, Listener listener) {
        super(context, parent, listener);
    }

    @Override
    public Class<SurfaceTexture> getSurfaceType() {
        return SurfaceTexture.class;
    }

    @Override
    public Object getSurface() {
        return getSurfaceTexture();
    }

    @Override
    public boolean supportsTransform() {
        return true;
    }

    public SurfaceTexture getSurfaceTexture() {
        return ((TextureView) getView()).getSurfaceTexture();
    }

    @Override
    protected void adjustAspectRatio() {
        // The gate is opened here and ended inside the posted task on both branches, so every
        // begin is paired with one end even when sizes are still zero.
        sizeGate.begin();
        ((TextureView) this.getView()).post(new Runnable() {
            public void run() {
                if (viewHeight != 0 && viewWidth != 0 && previewHeight != 0 && previewWidth != 0) {
                    AspectRatio surfaceRatio = AspectRatio.of(previewWidth, previewHeight);
                    AspectRatio viewRatio = AspectRatio.of(viewWidth, viewHeight);
                    float scaleX = 1.0F;
                    float scaleY = 1.0F;
                    // Only one axis is enlarged, by the quotient of the two ratios, and the other
                    // stays at 1. For example, a surface ratio of 2.0 against a view ratio of 1.5
                    // gives scaleY ≈ 1.33 and scaleX 1. Equal ratios take this branch and leave
                    // both scales at 1.
                    if (surfaceRatio.getRatio() >= viewRatio.getRatio()) {
                        scaleY = surfaceRatio.getRatio() / viewRatio.getRatio();
                    } else {
                        scaleX = viewRatio.getRatio() / surfaceRatio.getRatio();
                    }

                    ((TextureView) getView()).setScaleX(scaleX);
                    ((TextureView) getView()).setScaleY(scaleY);
                    // Scales up to 1.02 count as not cropped, so ratios within about 2% of each
                    // other leave the flag false, while 1.33 sets it true.
                    cropped = scaleX > 1.02f || scaleY > 1.02f;
                    sizeGate.end(null);
                } else {
                    // Sizes are not known yet, just release.
                    sizeGate.end(null);
                    return;
                }
            }
        });
    }

    @Override
    public void applyRotation(final int rotation) {
        super.applyRotation(rotation);
        ((TextureView) this.getView()).post(new Runnable() {
            public void run() {
                Matrix matrix = new Matrix();
                float previewCenterX = viewWidth / 2.0F;
                float previewCenterY = viewHeight / 2.0F;
                // Quarter turns (90, 270, and negative ones such as -90) swap the axes; 0 and 180
                // only rotate.
                boolean isSwap = rotation % 180 != 0;
                if (isSwap && viewWidth != 0 && viewHeight != 0) {
                    float ratio = (float) viewHeight / viewWidth;
                    // Pre-scales about the center so that after a quarter turn the content spans
                    // the view's bounds again. For a 1080x1920 view, ratio ≈ 1.78 stretches x by
                    // 1.78 and shrinks y by 0.5625. Zero sizes skip this step to avoid dividing by
                    // zero.
                    matrix.postScale(ratio, 1.0f / ratio, previewCenterX, previewCenterY);
                }
                matrix.postRotate(rotation, previewCenterX, previewCenterY);
                ((TextureView) getView()).setTransform(matrix);
            }
        });
    }

    @Override
    protected View createView(final Context context, final ViewGroup parent) {
        return createTextureView(context, parent);
    }

    protected TextureView createTextureView(final Context context,
            final ViewGroup parent) {
        View container = LayoutInflater.from(context)
                .inflate(R.layout.cameraview_texture_view, parent, false);
        parent.addView(container, 0);

        final TextureView textureView = container.findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                    int height) {
                onSurfaceAvailable(width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
                    int height) {
                onSurfaceSizeChanged(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                onSurfaceDestroyed();
                // Returning true lets the TextureView release the SurfaceTexture itself once the
                // base has been notified.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        this.container = container;
        return textureView;
    }

    @Override
    public void updatePreviewSize(int width, int height, boolean autoRotate) {
        super.updatePreviewSize(width, height, autoRotate);
        // Before the texture exists, only the base records the size; the buffer size is set only
        // when a texture is present.
        if (((TextureView) getView()).getSurfaceTexture() == null) {
            return;
        }
        ((TextureView) getView()).getSurfaceTexture().setDefaultBufferSize(width, height);
    }
}
