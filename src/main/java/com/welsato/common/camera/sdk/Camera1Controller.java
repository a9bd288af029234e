package com.welsato.common.camera.sdk;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.welsato.common.camera.sdk.camerapreview.GlSurfacePreview;
import com.welsato.common.camera.sdk.option.Facing;
import com.welsato.common.camera.sdk.option.Flash;
import com.welsato.common.camera.sdk.option.Gesture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The android.hardware.Camera engine. It opens the camera of the wanted facing on the worker,
 * starts the preview once the preview's surface is there, and applies flash, zoom and focus
 * through the camera's parameters.
 */
public class Camera1Controller extends CameraController {
    private final ParameterMapper parameterMapper = ParameterMapper.create();
    private Camera camera;
    private int cameraId;
    private boolean capturing;

    public Camera1Controller(Facing facing, CameraCallbacks callbacks) {
        super(facing, callbacks);
    }

    private boolean collectCameraId() {
        int wanted = parameterMapper.mapFacingForCamera1(mFacing);
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                cameraId = id;
                mSensorOffset = info.orientation;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() throws CameraException {
        if (!collectCameraId()) {
            throw new CameraException(9);
        }
        cameraEvent.markOpenStart();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            cameraEvent.logOpenTime(String.valueOf(cameraId), false);
            throw new CameraException(e, 1);
        }
        cameraEvent.logOpenTime(String.valueOf(cameraId), true);
        camera.setErrorCallback((error, errorCamera) -> {
            stopImmediately();
            dispatchError(new CameraException(error == Camera.CAMERA_ERROR_SERVER_DIED ? 8 : 4));
        });
        camera.enableShutterSound(mPlaySounds);
        Camera.Parameters params = camera.getParameters();
        mCameraOptions = new CameraOptions(params);
        applyFlash(params, Flash.OFF);
        applyZoom(params, 0f);
        camera.setParameters(params);
        camera.setDisplayOrientation(displayOrientation());
        if (mPreview != null && mPreview.isReady()) {
            bindToSurface();
        }
    }

    /** The turn the camera gives the preview so it shows upright on the display. */
    private int displayOrientation() {
        if (mDisplayOrientation != -1) {
            return mDisplayOrientation;
        }
        return mFacing == Facing.FRONT ? (360 - (mSensorOffset + mDisplayOffset) % 360) % 360
                : (mSensorOffset - mDisplayOffset + 360) % 360;
    }

    private void bindToSurface() {
        Object output = mPreview.getOutput();
        try {
            if (output instanceof SurfaceHolder) {
                camera.setPreviewDisplay((SurfaceHolder) output);
            } else {
                camera.setPreviewTexture((SurfaceTexture) output);
            }
        } catch (IOException e) {
            throw new CameraException(e, 4);
        }
        synchronized (getInstanceLock()) {
            mCaptureSize = computeCaptureSize();
            mPreviewStreamSize = computePreviewStreamSize(getSupportPreviewSizeList());
        }
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(mPreviewStreamSize.getWidth(), mPreviewStreamSize.getHeight());
        params.setPictureSize(mCaptureSize.getWidth(), mCaptureSize.getHeight());
        camera.setParameters(params);
        Size2 forView = getPreviewSizeForView();
        mPreview.setPreviewSize(forView.getWidth(), forView.getHeight(), flip(0, 1));
        mCameraCallbacks.onCameraPreviewStreamSizeChanged();
        camera.startPreview();
        mIsBound = true;
    }

    @Override
    public void onStop() {
        if (camera != null) {
            cameraEvent.markCloseStart();
            camera.setErrorCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraEvent.logCloseTime(String.valueOf(cameraId), true);
        }
        mCameraOptions = null;
        mIsBound = false;
        capturing = false;
        synchronized (getInstanceLock()) {
            mPreviewStreamSize = null;
            mCaptureSize = null;
        }
    }

    @Override
    public void onSurfaceAvailable() {
        schedule(null, true, () -> {
            if (camera != null && !mIsBound) {
                bindToSurface();
            }
        });
    }

    /** The stream size does not follow the view's size, so a resize needs no new binding. */
    @Override
    public void onSurfaceChanged() {
    }

    @Override
    public void onSurfaceDestroyed() {
        schedule(null, true, () -> {
            if (camera != null && mIsBound) {
                camera.stopPreview();
                mIsBound = false;
            }
        });
    }

    @Override
    public List<Size2> getSupportPreviewSizeList() {
        Camera current = camera;
        if (current == null) {
            return null;
        }
        List<Size2> sizes = new ArrayList<>();
        for (Camera.Size size : current.getParameters().getSupportedPreviewSizes()) {
            sizes.add(new Size2(size.width, size.height));
        }
        return sizes;
    }

    private boolean applyFlash(Camera.Parameters params, Flash oldFlash) {
        if (mCameraOptions.isFlashSupported(mFlash)) {
            params.setFlashMode(parameterMapper.mapFlashModeForCamera1(mFlash));
            return true;
        }
        mFlash = oldFlash;
        return false;
    }

    private boolean applyZoom(Camera.Parameters params, float oldZoom) {
        if (mCameraOptions.isZoomSupported()) {
            params.setZoom((int) (mZoomValue * params.getMaxZoom()));
            return true;
        }
        mZoomValue = oldZoom;
        return false;
    }

    @Override
    public void setFlash(final Flash flash) {
        final Flash old = mFlash;
        mFlash = flash;
        schedule(mFlashTask, true, () -> {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (applyFlash(params, old)) {
                    camera.setParameters(params);
                }
            }
        });
    }

    @Override
    public void setZoom(final float zoom, final PointF[] points, final boolean fromUser) {
        final float old = mZoomValue;
        mZoomValue = zoom;
        schedule(mZoomTask, true, () -> {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (applyZoom(params, old)) {
                    camera.setParameters(params);
                    if (fromUser) {
                        mCameraCallbacks.dispatchOnZoomChanged(zoom, points);
                    }
                }
            }
        });
    }

    /** Focuses on a 200x200 area (of the camera's 2000x2000) around the point, when it can. */
    @Override
    public void startAutoFocus(final Gesture gesture, final PointF point, double contentWidth, double contentHeight) {
        schedule(null, true, () -> {
            if (camera == null) {
                return;
            }
            if (!mCameraOptions.isAutoFocusSupported()) {
                mCameraCallbacks.dispatchOnFocusEnd(gesture, false, point);
                return;
            }
            Camera.Parameters params = camera.getParameters();
            View view = mPreview == null ? null : mPreview.getPreviewView();
            if (params.getMaxNumFocusAreas() > 0 && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                float[] p = {point.x / view.getWidth() * 2000 - 1000, point.y / view.getHeight() * 2000 - 1000};
                Matrix toView = new Matrix();
                toView.setScale(mFacing == Facing.FRONT ? -1 : 1, 1);
                toView.postRotate(displayOrientation());
                Matrix toSensor = new Matrix();
                toView.invert(toSensor);
                toSensor.mapPoints(p);
                int x = (int) p[0];
                int y = (int) p[1];
                Rect area = new Rect(Math.max(x - 100, -1000), Math.max(y - 100, -1000),
                        Math.min(x + 100, 1000), Math.min(y + 100, 1000));
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
            mCameraCallbacks.dispatchOnFocusStart(gesture, point);
            camera.cancelAutoFocus();
            camera.autoFocus((success, focused) -> mCameraCallbacks.dispatchOnFocusEnd(gesture, success, point));
        });
    }

    /**
     * Takes a JPEG turned as the device is held. The preview stops for the capture and starts
     * again after it; a request while one is under way is dropped.
     */
    @Override
    public void takePicture() {
        cameraEvent.markTakePictureStart();
        schedule(null, true, () -> {
            if (camera == null || mState != 2 || capturing) {
                return;
            }
            capturing = true;
            final PictureResult result = new PictureResult();
            result.location = mLocation;
            result.rotation = getPictureRotation();
            result.size = mCaptureSize;
            result.facing = mFacing;
            result.cameraId = String.valueOf(cameraId);
            result.format = ImageFormat.JPEG;
            Camera.Parameters params = camera.getParameters();
            params.setRotation(result.rotation);
            camera.setParameters(params);
            camera.takePicture(() -> mCameraCallbacks.onShutter(!mPlaySounds), null, (data, taken) -> {
                capturing = false;
                cameraEvent.logTakePictureTime(result.cameraId, mOpenZSD, false, data != null);
                if (data == null) {
                    dispatchError(new CameraException(7));
                } else {
                    result.data = data;
                    dispatchPictureResult(result);
                }
                if (camera == taken && mIsBound) {
                    taken.startPreview();
                }
            });
        });
    }

    /** A snapshot reads the GL preview; other previews give none. */
    @Override
    public void takePictureSnapshot(final AspectRatio outputRatio) {
        schedule(null, true, () -> {
            if (isTakingPicture() || !(mPreview instanceof GlSurfacePreview)) {
                if (!isTakingPicture()) {
                    dispatchError(new CameraException(7));
                }
                return;
            }
            PictureResult result = new PictureResult();
            result.isSnapshot = true;
            result.location = mLocation;
            result.facing = mFacing;
            result.cameraId = String.valueOf(cameraId);
            result.format = ImageFormat.JPEG;
            mPictureRecorder = new SnapshotRecorder(result, (GlSurfacePreview) mPreview, outputRatio, flip(1, 0),
                    new PictureListener.Callback() {
                        @Override
                        public void onShutter(boolean needsSound) {
                            mCameraCallbacks.onShutter(false);
                        }

                        @Override
                        public void onResult(PictureResult taken) {
                            mPictureRecorder = null;
                            dispatchPictureResult(taken);
                        }
                    });
            mPictureRecorder.start();
        });
    }
}
