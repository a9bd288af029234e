package com.welsato.common.camera.sdk;

import android.graphics.PointF;
import android.location.Location;
import android.media.MediaActionSound;

import com.welsato.common.camera.sdk.camerapreview.CameraPreview;
import com.welsato.common.camera.sdk.info.BaseInfo;
import com.welsato.common.camera.sdk.log.CameraLogger;
import com.welsato.common.camera.sdk.monitor.CameraTimer;
import com.welsato.common.camera.sdk.option.Audio;
import com.welsato.common.camera.sdk.option.Facing;
import com.welsato.common.camera.sdk.option.Flash;
import com.welsato.common.camera.sdk.option.Gesture;
import com.welsato.common.camera.sdk.option.Hdr;
import com.welsato.common.camera.sdk.option.WhiteBalance;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The base of the camera engines. Every camera call runs on one worker thread (mHandler) through
 * schedule(); the state is 0 closed, 1 opening, 2 opened. A setter stores its value at once and
 * applies it on the worker; work passed under a task token replaces that token's pending work, so
 * only the latest value is applied.
 */
public abstract class CameraController implements CameraPreview.Listener {
    /** Told when the engine has really opened its camera (Camera2 opens asynchronously). */
    public interface StartListener {
        void onStarted();
    }

    protected final CameraCallbacks mCameraCallbacks;
    protected final CameraTimer cameraEvent = new CameraTimer();
    protected final CameraLogger cameraLogHelper = CameraLogger.getInstance();
    protected final FrameManager mFrameManager = new FrameManager();
    protected FrameWorker mHandler;
    protected CameraPreview mPreview;
    protected CameraOptions mCameraOptions;
    protected PictureListener mPictureRecorder;
    protected volatile int mState = 0;
    protected boolean mCameraOpening;
    protected boolean mIsBound;
    protected boolean mIsFirstFrame;
    protected boolean mPlaySounds;
    protected boolean mOpenZSD;
    protected Facing mFacing;
    protected Flash mFlash = Flash.OFF;
    protected Hdr mHdr = Hdr.OFF;
    protected WhiteBalance mWhiteBalance = WhiteBalance.AUTO;
    protected Audio mAudio = Audio.OFF;
    protected Location mLocation;
    protected float mZoomValue;
    protected float mExposureCorrectionValue;
    protected Set<BaseInfo> mExtraParams;
    protected Size2 mCaptureSize;
    protected Size2 mPreviewStreamSize;
    protected int mPreviewFormat;
    protected int mRealtimeYuvFrameFormat = android.graphics.ImageFormat.NV21;
    protected int mYuvPictureFormat = android.graphics.ImageFormat.YUV_420_888;
    protected int mSensorOffset;
    protected int mDisplayOffset;
    protected int mDeviceOrientation;
    protected int mDisplayOrientation = -1;
    private int pictureRotation = -1;
    private int snapshotMaxWidth = Integer.MAX_VALUE;
    private int snapshotMaxHeight = Integer.MAX_VALUE;
    private SizeSelector pictureSizeSelector;
    private SizeSelector previewStreamSizeSelector;
    private String bizName = "undefined";
    private final Object instanceLock = new Object();
    protected final Runnable mFlashTask = token();
    protected final Runnable mZoomTask = token();
    protected final Runnable mExposureCorrectionTask = token();
    protected final Runnable mHdrTask = token();
    protected final Runnable mWhiteBalanceTask = token();
    protected final Runnable mLocationTask = token();

    private static Runnable token() {
        return () -> { };
    }

    protected CameraController(Facing facing, CameraCallbacks callbacks) {
        mFacing = facing;
        mCameraCallbacks = callbacks;
        initHandler();
    }

    protected void initHandler() {
        if (mHandler == null || !mHandler.isAlive()) {
            mHandler = FrameWorker.get("CameraViewController");
        }
    }

    /**
     * Posts action to the worker, in place of the pending work of task when task is given. With
     * ensureAvailable the action is skipped while the camera is closed.
     */
    protected void schedule(Runnable task, final boolean ensureAvailable, final Runnable action) {
        initHandler();
        Runnable guarded = () -> {
            if (ensureAvailable && mState == 0) {
                return;
            }
            try {
                action.run();
            } catch (CameraException e) {
                dispatchError(e);
            }
        };
        if (task != null) {
            mHandler.getHandler().removeCallbacksAndMessages(task);
        }
        mHandler.getHandler().postAtTime(guarded, task, android.os.SystemClock.uptimeMillis());
    }

    public final void start() {
        cameraEvent.setTag(bizName);
        schedule(null, false, () -> {
            if (mState != 0) {
                return;
            }
            mState = 1;
            try {
                onStart(() -> {
                    mState = 2;
                    mCameraCallbacks.dispatchOnCameraOpened(mCameraOptions);
                });
            } catch (CameraException e) {
                stopImmediately();
                dispatchError(e);
            }
        });
    }

    public final void stop() {
        schedule(null, false, () -> {
            if (mState == 0) {
                return;
            }
            stopImmediately();
            mCameraCallbacks.dispatchOnCameraClosed();
        });
    }

    /** Stops on the calling (worker) thread. */
    protected void stopImmediately() {
        try {
            onStop();
        } catch (RuntimeException e) {
            cameraLogHelper.logError("stop failed: " + e);
        }
        mCameraOpening = false;
        mState = 0;
    }

    public void destroy() {
        stop();
    }

    protected abstract void onStart() throws CameraException;

    /** Opens the camera; listener.onStarted() is called once it is open. */
    public void onStart(StartListener listener) throws CameraException {
        onStart();
        listener.onStarted();
    }

    public abstract void onStop();

    public abstract void takePicture();

    public abstract void takePictureSnapshot(AspectRatio outputRatio);

    public abstract void startAutoFocus(Gesture gesture, PointF point, double contentWidth, double contentHeight);

    public void startAutoFocus(Gesture gesture, PointF point) {
        startAutoFocus(gesture, point, 0.0D, 0.0D);
    }

    public abstract void setZoom(float zoom, PointF[] points, boolean fromUser);

    public abstract void setFlash(Flash flash);

    public abstract List<Size2> getSupportPreviewSizeList();

    public void setExposureCorrection(float value, float[] bounds, PointF[] points, boolean fromUser) {
        mExposureCorrectionValue = value;
    }

    public void setHdr(Hdr hdr) {
        mHdr = hdr;
    }

    public void setWhiteBalance(WhiteBalance whiteBalance) {
        mWhiteBalance = whiteBalance;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setAudio(Audio audio) {
        mAudio = audio;
    }

    public void setPlaySounds(boolean playSounds) {
        mPlaySounds = playSounds;
    }

    public void openZSD(boolean openZsd) {
        mOpenZSD = openZsd;
    }

    public void setRealtimeFrameBuffer(byte[] buffer) {
    }

    public void setPreview(CameraPreview preview) {
        mPreview = preview;
        if (preview != null) {
            preview.setListener(this);
        }
    }

    protected void dispatchError(CameraException exception) {
        mCameraCallbacks.dispatchError(exception);
    }

    protected void dispatchFrame(Frame frame) {
        mCameraCallbacks.dispatchFrame(frame);
    }

    protected void dispatchPictureResult(PictureResult result) {
        mCameraCallbacks.dispatchOnPictureTaken(result);
    }

    protected void playShutterSound() {
        new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
    }

    protected boolean isTakingPicture() {
        return mPictureRecorder != null;
    }

    protected boolean isActive() {
        return mState != 0;
    }

    public int getState() {
        return mState;
    }

    protected String stateName() {
        return mState == 0 ? "closed" : mState == 1 ? "opening" : "opened";
    }

    protected Object getInstanceLock() {
        return instanceLock;
    }

    /** The angle a picture's content is turned by: the sensor's mounting plus the device's turn. */
    protected int getPictureRotation() {
        if (pictureRotation >= 0) {
            return pictureRotation;
        }
        return mFacing == Facing.FRONT ? (mSensorOffset - mDeviceOrientation + 360) % 360
                : (mSensorOffset + mDeviceOrientation) % 360;
    }

    protected int getFrameRotation() {
        return getPictureRotation();
    }

    /**
     * Whether sizes swap width and height between two references: 0 the sensor, 1 the view
     * (display), 2 the output (device orientation).
     */
    protected boolean flip(int from, int to) {
        return (angle(from) - angle(to)) % 180 != 0;
    }

    private int angle(int reference) {
        return reference == 0 ? mSensorOffset : reference == 1 ? mDisplayOffset : mDeviceOrientation;
    }

    public Size2 getPreviewSizeForView() {
        Size2 size = mPreviewStreamSize;
        return size == null || !flip(0, 1) ? size : size.swap();
    }

    /** The preview stream size as the output sees it, within the snapshot bounds. */
    public Size2 getUncroppedSnapshotSize() {
        Size2 size = mPreviewStreamSize;
        if (size == null) {
            return null;
        }
        if (flip(0, 2)) {
            size = size.swap();
        }
        float scale = Math.min(1f, Math.min((float) snapshotMaxWidth / size.getWidth(),
                (float) snapshotMaxHeight / size.getHeight()));
        return new Size2((int) (size.getWidth() * scale), (int) (size.getHeight() * scale));
    }

    /** The picture size: the selector's first choice among the camera's, else the biggest. */
    protected Size2 computeCaptureSize() {
        List<Size2> sizes = mCameraOptions == null ? Collections.<Size2>emptyList()
                : mCameraOptions.getSupportedPictureSizes();
        List<Size2> chosen = pictureSizeSelector == null ? sizes : pictureSizeSelector.select(sizes);
        if (chosen.isEmpty()) {
            chosen = sizes;
        }
        return chosen.isEmpty() ? null : SizeSelectors.biggest().select(chosen).get(0);
    }

    /**
     * The preview size: the selector's first choice, else the biggest of the picture's aspect
     * ratio, else the biggest.
     */
    protected Size2 computePreviewStreamSize(List<Size2> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        if (previewStreamSizeSelector != null && !previewStreamSizeSelector.select(sizes).isEmpty()) {
            return previewStreamSizeSelector.select(sizes).get(0);
        }
        List<Size2> chosen = mCaptureSize == null ? sizes
                : SizeSelectors.aspectRatio(AspectRatio.of(mCaptureSize), 0.01f).select(sizes);
        return SizeSelectors.biggest().select(chosen.isEmpty() ? sizes : chosen).get(0);
    }

    public Audio getAudio() {
        return mAudio;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public CameraOptions getCameraOptions() {
        return mCameraOptions;
    }

    public float getExposureCorrectionValue() {
        return mExposureCorrectionValue;
    }

    public Facing getFacing() {
        return mFacing;
    }

    public void setFacing(Facing facing) {
        mFacing = facing;
    }

    public Flash getFlash() {
        return mFlash;
    }

    public Hdr getHdr() {
        return mHdr;
    }

    public Location getLocation() {
        return mLocation;
    }

    public Size2 getPictureSize() {
        return mCaptureSize;
    }

    public WhiteBalance getWhiteBalance() {
        return mWhiteBalance;
    }

    public float getZoomValue() {
        return mZoomValue;
    }

    public void setDisplayOffset(int displayOffset) {
        mDisplayOffset = displayOffset;
    }

    public void setDeviceOrientation(int deviceOrientation) {
        mDeviceOrientation = deviceOrientation;
    }

    public void setDisplayOrientation(int displayOrientation) {
        mDisplayOrientation = displayOrientation;
    }

    public void setPictureRotation(int pictureRotation) {
        this.pictureRotation = pictureRotation;
    }

    public void setPictureSizeSelector(SizeSelector selector) {
        pictureSizeSelector = selector;
    }

    public void setPreviewStreamSizeSelector(SizeSelector selector) {
        previewStreamSizeSelector = selector;
    }

    public void setRealTimeYuvFrameFormat(int format) {
        mRealtimeYuvFrameFormat = format;
    }

    public void setYuvPictureFormat(int format) {
        mYuvPictureFormat = format;
    }

    public void setSnapshotMaxWidth(int maxWidth) {
        snapshotMaxWidth = maxWidth;
    }

    public void setSnapshotMaxHeight(int maxHeight) {
        snapshotMaxHeight = maxHeight;
    }

    /**
     * Hands the engine a buffer for each realtime frame: configure gives the first one, and a
     * released frame gives its buffer back.
     */
    protected class FrameManager {
        private int frameLength;

        public void configure(PictureFormat format, Size2 size) {
            frameLength = format.frameLength(size);
            setRealtimeFrameBuffer(new byte[frameLength]);
        }

        public Frame createFrame(byte[] data, long time, int rotation, Size2 size, int format) {
            return data == null || data.length != frameLength ? null
                    : new Frame(CameraController.this, data, time, rotation, size, format);
        }

        public void release() {
            frameLength = 0;
        }
    }
}
