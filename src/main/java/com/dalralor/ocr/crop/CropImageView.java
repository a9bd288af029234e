package com.dalralor.ocr.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The crop tool's view: the image fitted into the view, and over it the crop window, which a drag moves
 * or resizes within the image. It reports the window's moves and release, turns the image a quarter at a
 * time, and cuts the window's part out of the image.
 */
public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnSetCropOverlayMovedListener {
        void onCropOverlayMoved(Rect rect);
    }

    public interface OnSetCropOverlayReleasedListener {
        void onCropOverlayReleased(Rect rect);
    }

    /** Told when the crop is cut out and saved: the result, the turn of this crop and the turn of the image. */
    public interface OnCropCompleteListener {
        void onCropConfirmed(CropResult cropResult, int rotation, int totalRotation);
    }

    /** Told when the cut-out image could not be saved. */
    public interface OnImageSaveListener {
        void onSaveFailed(Uri rawUri, Exception e);
    }

    /** The saved crop: where it was written, the window in the turned image's pixels, and the image's turn. */
    public static class CropResult {
        public final Uri uri;
        public final Rect cropRect;
        public final int rotation;

        public CropResult(Uri uri, Rect cropRect, int rotation) {
            this.uri = uri;
            this.cropRect = cropRect;
            this.rotation = rotation;
        }

        public Uri getUri() {
            return uri;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public int getRotation() {
            return rotation;
        }
    }

    private final ImageView imageView;
    private final CropOverlay overlay;
    private final CropImageOptions options = new CropImageOptions();
    private final CropWindowHandler cropWindow = new CropWindowHandler();
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    private int rotation;
    private OnSetCropOverlayMovedListener movedListener;
    private OnSetCropOverlayReleasedListener releasedListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new CropOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The minimum window size is copied from the options once, here.
        cropWindow.setInitialAttributeValues(options);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // The fit rect is computed first because the reset reads it. Every new bitmap, including a
        // turned one, puts the window back over the whole image.
        updateImageRect();
        resetCropRect();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public int getRotatedDegrees() {
        return rotation;
    }

    /** Turns the image by the given degrees (a multiple of 90) and puts the window over all of it. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new, filtered bitmap. Width and height swap for a turn of 90 or 270.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        // Kept in 0..359 even for negative turns. For example, 0 + (-90) gives ((-90 % 360) + 360)
        // % 360 = 270.
        rotation = ((rotation + degrees) % 360 + 360) % 360;
    }

    /** The window back over the whole image. */
    public void resetCropRect() {
        // The limits are the fitted image, so setRect clips the window to it. With no image the
        // limits are empty and nothing is clipped.
        cropWindow.setLimits(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        cropWindow.setRect(imageRect);
        overlay.invalidate();
    }

    public float getDisplayImageWidth() {
        return imageRect.width();
    }

    public float getDisplayImageHeight() {
        return imageRect.height();
    }

    public View getCropOverlayView() {
        return overlay;
    }

    public RectF getDisplayImageRect() {
        // A copy; changing it does not move the image.
        return new RectF(imageRect);
    }

    /** The window in view coordinates; null while no image is shown. */
    public RectF getCropWindowRect() {
        return bitmap == null ? null : cropWindow.getRect();
    }

    public void setCropWindowRect(RectF rect) {
        cropWindow.setRect(rect);
        overlay.invalidate();
    }

    /** The window in the shown image's pixels. */
    public Rect getCropRect() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        RectF window = cropWindow.getRect();
        // One scale serves both axes because the fit keeps the aspect ratio. For example, a 2000
        // px wide bitmap fitted 500 px wide gives 4, so a window 50 px right of the image's left
        // edge starts at x 200.
        float scale = bitmap.getWidth() / imageRect.width();
        float[] points = {
                (window.left - imageRect.left) * scale, (window.top - imageRect.top) * scale,
                (window.right - imageRect.left) * scale, (window.top - imageRect.top) * scale,
                (window.right - imageRect.left) * scale, (window.bottom - imageRect.top) * scale,
                (window.left - imageRect.left) * scale, (window.bottom - imageRect.top) * scale};
        // The ratio is not fixed, so the bounding box is only rounded and clipped to the bitmap.
        return CropUtils.getRectFromPoints(points, bitmap.getWidth(), bitmap.getHeight(), false, 1, 1);
    }

    /** The window's part of the image. */
    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        // An empty window gives null rather than a zero-sized bitmap, which createBitmap would
        // reject.
        if (rect == null || rect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    public void setOnSetCropOverlayMovedListener(OnSetCropOverlayMovedListener listener) {
        movedListener = listener;
    }

    public void setOnSetCropOverlayReleasedListener(OnSetCropOverlayReleasedListener listener) {
        releasedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits the image and resets the window, so the user's crop is lost.
        updateImageRect();
        resetCropRect();
    }

    /** Where the fitted image lies in the view. */
    private void updateImageRect() {
        // Before layout, or without a bitmap, the rect is empty. getCropRect treats an empty rect
        // as nothing to crop.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            return;
        }
        // The same fit as the image view's FIT_CENTER: the smaller ratio, centred. For example, a
        // 1000×2000 bitmap in a 500×800 view scales by 0.4 to 400×800, with left at 50 and top at
        // 0.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        imageRect.set(left, top, left + width, top + height);
    }

    /** Draws the window and moves it with the finger. */
    private class CropOverlay extends View {
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadePaint = new Paint();
        private CropWindowMoveHandler moveHandler;

        CropOverlay(Context context) {
            super(context);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(options.borderCornerThickness);
            borderPaint.setColor(options.borderCornerColor);
            // Black shade at alpha 119 of 255.
            shadePaint.setColor(Color.argb(119, 0, 0, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            RectF window = cropWindow.getRect();
            // Four strips cover the image outside the window. The first two span the full width
            // above and below it; the last two fill left and right between the window's top and
            // bottom.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, shadePaint);
            canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, shadePaint);
            canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, shadePaint);
            canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, shadePaint);
            canvas.drawRect(window, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no image, touches are not taken.
            if (bitmap == null) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The shape is always a rectangle here, so edges and corners resize. When the
                    // touch grabs no handle, false is returned and this overlay gets no more
                    // events of that gesture.
                    moveHandler = cropWindow.getMoveHandler(event.getX(), event.getY(), options.touchRadius, CropShape.RECTANGLE);
                    return moveHandler != null;
                case MotionEvent.ACTION_MOVE:
                    if (moveHandler != null) {
                        RectF rect = cropWindow.getRect();
                        // The handler changes a copy; setRect then clips it to the limits. The
                        // bounds are the fitted image, and no ratio is fixed.
                        moveHandler.move(rect, event.getX(), event.getY(), imageRect, getWidth(), getHeight(),
                                options.snapRadius, false, 1f);
                        cropWindow.setRect(rect);
                        invalidate();
                        if (movedListener != null) {
                            // The crop is given in bitmap pixels. It is null when the fitted rect
                            // is empty.
                            movedListener.onCropOverlayMoved(getCropRect());
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (moveHandler != null) {
                        // A release is only reported for a drag that grabbed a handle.
                        moveHandler = null;
                        if (releasedListener != null) {
                            releasedListener.onCropOverlayReleased(getCropRect());
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
