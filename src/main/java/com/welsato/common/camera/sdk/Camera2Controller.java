/*
 * Drives one Camera2 device for a shared CameraController base, from opening it to preview, still
 * capture, GL snapshots and tap-to-focus. onStart finds a camera id and opens the device through a
 * privacy-checked wrapper. When the device opens, bindToSurface creates the preview surface and
 * image readers and builds a capture session, and onConfigured then starts the repeating preview
 * request. Every setter stores its value in a field first and then schedules a task that writes it
 * into the shared requestBuilder and re-sends the repeating request, so requestBuilder,
 * captureSession and cameraDevice are the state every path reads. Capture callbacks feed AF state,
 * the crop region, metadata and YUV frames back into the controller.
 */
package com.welsato.common.camera.sdk;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.Location;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;
import com.welsato.common.camera.sdk.camerapreview.GlSurfacePreview;
import com.welsato.common.camera.sdk.info.BaseInfo;
import com.welsato.common.camera.sdk.info.BooleanInfo;
import com.welsato.common.camera.sdk.info.IntInfo;
import com.welsato.common.camera.sdk.info.StringInfo;
import com.welsato.common.camera.sdk.option.Audio;
import com.welsato.common.camera.sdk.option.Facing;
import com.welsato.common.camera.sdk.option.Flash;
import com.welsato.common.camera.sdk.option.Gesture;
import com.welsato.common.camera.sdk.option.Hdr;
import com.welsato.common.camera.sdk.option.WhiteBalance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Most of the state it reads, such as mState, mPreview, mPreviewStreamSize, mCaptureSize, mFacing
 * and the per-setting fields, belongs to CameraController. Work mostly runs through schedule or on
 * mHandler's thread, while the sizes are guarded by getInstanceLock.
 */
public class Camera2Controller extends CameraController {
    /**
     * Size of realtime YUV frames. bindToSurface sets it from mPreviewStreamSize, and
     * processRealtimeImage replaces it when a delivered image has other dimensions. It is null
     * when realtime frames are off.
     */
    protected Size2 frameSize;
    private CameraDevice cameraDevice;
    /**
     * Repeating preview builder shared by all setters. createRequestBuilder replaces it, carrying
     * AF/AE/AWB regions and the AF mode over from the old one. closeCamera nulls it, so every
     * scheduled task checks it for null before use.
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * Set only in onConfigured, and closed and nulled in unbindSurfaces. While it is null,
     * applyRepeatingRequest only logs and returns.
     */
    private CameraCaptureSession captureSession;
    private CameraManager cameraManager;
    private CameraCharacteristics cameraCharacteristics;
    private StreamConfigurationMap streamConfigMap;
    /**
     * The preview output object (SurfaceHolder or SurfaceTexture) that previewSurface was made
     * from. shouldBindToSurface rebinds when the preview reports a different output, and
     * onSurfaceDestroyed ignores destroys that belong to another output.
     */
    private Object previewOutput;
    /**
     * Released in unbindSurfaces only when it was created here from a SurfaceTexture; a
     * SurfaceHolder's surface belongs to the holder.
     */
    private Surface previewSurface;
    private Surface realtimeSurface;
    /**
     * YUV_420_888 reader sized to frameSize, holding at most two images, whose listener is
     * imageAvailableListener. It exists only when realtime frames are enabled.
     */
    private ImageReader realtimeImageReader;
    /**
     * Still-capture reader at mCaptureSize in captureFormat. rawImageReader below is its
     * YUV_420_888 twin, created only when needRawYuvPicture is set.
     */
    private ImageReader captureImageReader;
    private ImageReader rawImageReader;
    private MediaActionSound shutterSound;
    private MetadataCallback metadataCallback;
    /**
     * A single region of zero size and zero weight. focusResetTask writes it into each region key
     * the device supports, which takes the tap regions out of the request.
     */
    private static final MeteringRectangle[] zeroMeteringRegions = new MeteringRectangle[]{new MeteringRectangle(0, 0, 0, 0, 0)};
    private final ParameterMapper parameterMapper = ParameterMapper.create();
    /**
     * For Facing.EXTERNAL this preset id is looked up as it stands; for other facings
     * collectCameraId overwrites it with the first camera whose lens facing matches.
     */
    protected String cameraId = "0";
    /**
     * Fixed at construction. It decides whether bindToSurface creates the realtime reader and
     * whether that reader's surface is added to and removed from requestBuilder.
     */
    private boolean needRealtimeYuvFrame = false;
    /**
     * Caller-supplied destination for the next converted frame. processRealtimeImage converts into
     * it and then drops the reference, so frames are skipped until setRealtimeFrameBuffer hands
     * over another buffer. It is expected to hold width*height*3/2 bytes of frameSize.
     */
    private byte[] realtimeFrameBuffer = null;
    /**
     * The still-capture format. It is also the format CameraOptions is built with and the format of
     * captureImageReader.
     */
    private int captureFormat = ImageFormat.JPEG;
    /**
     * Fixed at construction. When false, no raw reader is created and takeRawPicture falls back to
     * a captureFormat capture.
     */
    private boolean needRawYuvPicture = false;
    private final String zslModeKey = "com.mediatek.control.capture.zsl.mode";
    /**
     * When true, onStart throws a CameraAccessException before any other step, which sends it down
     * the access-error path.
     */
    private final boolean debugFlag = false;
    // AutoFocus
    private PointF focusPoint;
    private Gesture focusGesture;
    /**
     * Same values as the AF (0.15) and AE (0.3) metering square ratios that startAutoFocus passes
     * as literals.
     */
    private final float fineMeteringRatio = 0.15f;
    private final float coarseMeteringRatio = 0.3f;
    /**
     * Delay after a tap focus before focusResetTask restores default metering. onAutoFocusEnd
     * cancels it when focus locks successfully.
     */
    private int focusTimeoutMs = 3000;
    /**
     * Starts as the sensor active array from applyCharacteristics and is then replaced by each
     * completed result's SCALER_CROP_REGION. startAutoFocus maps taps into it.
     */
    private Rect cropRegion;
    /**
     * Set in onStart and invoked from onOpened only when the controller is still in state 1.
     */
    private StartListener startCallback = null;

    /**
     * Caches the chosen camera's characteristics. A missing sensor orientation becomes 0 and a
     * missing active array becomes null.
     */
    private void applyCharacteristics(CameraCharacteristics characteristics) {
        cameraCharacteristics = characteristics;
        mSensorOffset = this.getCharacteristicOrDefault(characteristics, CameraCharacteristics.SENSOR_ORIENTATION, 0);
        cropRegion = this.getCharacteristicOrDefault(characteristics, CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, null);
    }

    /**
     * Posts to the UI thread through FrameWorker. mPreviewStreamSize is read when the runnable
     * runs, not when it is posted, so a size assigned in between is the one that gets applied.
     */
    private void setSurfaceFixedSize(final SurfaceHolder holder) {
        FrameWorker.postToUi(new Runnable() {
            @Override
            public void run() {
                holder.setFixedSize(Camera2Controller.this.mPreviewStreamSize.getWidth(), Camera2Controller.this.mPreviewStreamSize.getHeight());
            }
        });
    }

    /**
     * Builds a regular session (type 0) over the given outputs. Its session parameters come from a
     * freshly created preview builder (template 1), which also becomes requestBuilder. Access or
     * state errors stop the controller and dispatch CameraException 5. A missing
     * SessionConfiguration class (API below 28) dispatches code 10.
     */
    private void createCaptureSession(List<OutputConfiguration> outputConfigurationList) {
        try {
            this.logInfo("performance_log, createCaptureSession " + Thread.currentThread());
            // The executor runs each state callback inline on whichever framework thread delivers
            // it, so onConfigured runs without any extra hop.
            SessionConfiguration configuration = new SessionConfiguration(0, outputConfigurationList, new Executor() {
                public void execute(Runnable command) {
                    command.run();
                }
            }, new CameraCaptureSession.StateCallback() {
                public void onConfigured(CameraCaptureSession session) {
                    Camera2Controller.this.logInfo("performance_log, onConfigured with cameraId: " + session.getDevice().getId());
                    Camera2Controller.this.captureSession = session;
                    // When the camera is not available or surfaces are unbound at this point,
                    // preview only starts later through tryStartPreview.
                    if (Camera2Controller.this.canStartPreview()) {
                        Camera2Controller.this.startPreview("onConfigured");
                    }

                }

                public void onConfigureFailed(CameraCaptureSession session) {
                    Camera2Controller.this.logError("onConfigureFailed with cameraId: " + session.getDevice().getId());
                    Camera2Controller.this.stopImmediately();
                    Camera2Controller.this.dispatchError(new CameraException(5));
                }
            });
            // Because this replaces requestBuilder with one that has no targets yet, startPreview
            // must add the preview targets before the first repeating request.
            this.createRequestBuilder(1);
            configuration.setSessionParameters(this.requestBuilder.build());
            this.cameraDevice.createCaptureSession(configuration);
        } catch (CameraAccessException | IllegalStateException exception) {
            this.stopImmediately();
            this.dispatchError(new CameraException(5));
        } catch (NoClassDefFoundError error) {
            this.logError("requires Android API at least: 28, current Api " + Build.VERSION.SDK_INT);
            this.stopImmediately();
            this.dispatchError(new CameraException(10));
        }

    }

    /**
     * Pushes the view size, flip flag and display orientation to the preview, configures the frame
     * manager for realtime frames, then adds the targets and starts the repeating request.
     * Failures to start the request are only printed, not dispatched.
     */
    private void startPreview(String tag) {
        this.mCameraCallbacks.onCameraPreviewStreamSizeChanged();
        Size2 previewSizeForView = this.getPreviewSizeForView();
        if (previewSizeForView == null) {
            throw new IllegalStateException("previewStreamSize should not be null at this point.");
        } else {
            boolean wapflip = this.flip(0, 1);
            this.mPreview.setPreviewSize(previewSizeForView.getWidth(), previewSizeForView.getHeight(), wapflip);
            this.mPreview.setDisplayOrientation(this.computeDisplayOrientation());
            if (this.isRealtimeFrameEnabled()) {
                // The frame manager is configured for frameSize before the first realtime image
                // arrives, so createFrame has a matching format and size.
                this.mFrameManager.configure(PictureFormat.fromYuvFormat(this.mRealtimeYuvFrameFormat), frameSize);
            }

            this.logInfo("performance_log startPreview: ; previewSize : " + this.mPreviewStreamSize + "; previewSizeForView: " + previewSizeForView + ", wapflip: " + wapflip + "\n" + "; pictureSize: " + this.mCaptureSize + ", displayOffset: " + this.mDisplayOffset + ", mDeviceOrientation: " + this.mDeviceOrientation);

            try {
                // An empty array adds only the preview surface and, when enabled, the realtime
                // surface.
                this.addPreviewTargets(new Surface[0]);
                // Passing false sends the request even outside state 2, which matters when
                // onConfigured fires while the controller is still in state 1. An access error
                // would carry code 5.
                this.applyRepeatingRequest(this.requestBuilder, false, 5);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Without a raw reader, the request is logged and served as a normal captureFormat picture.
     */
    private void takePictureForRaw(Set<BaseInfo> extraParams) {
        if (this.needRawYuvPicture) {
            this.takePictureInternal(true, extraParams);
        } else {
            this.logError("takeRawPicture is not supported in current session, will take jpeg instead. if you want raw indeed, set NeedRawYUVPicture to true when you create a cameraController");
            this.takePictureInternal(false, extraParams);
        }

    }

    /**
     * Runs on the controller's scheduler. It fills a PictureResult with location, rotation, size,
     * facing, id and format, then builds a still-capture request and gives it to a PictureRecorder
     * along with the matching reader. Success dispatches the picture; a null result, null data or
     * any exception while setting up dispatches CameraException 7 after logging.
     */
    private void takePictureInternal(final boolean yuv, final Set<BaseInfo> extraParams) {
        this.logInfo("takePicture outside, is YUV Picture: " + yuv);
        this.cameraEvent.markTakePictureStart();
        this.schedule((Runnable)null, true, new Runnable() {
            public void run() {
                Camera2Controller.this.logInfo("takePicture inside, isTaking: " + Camera2Controller.this.isTakingPicture() + "; isZSD：" + Camera2Controller.this.mOpenZSD);
                // A request that arrives while a picture is already in progress is dropped without
                // any callback.
                if (!Camera2Controller.this.isTakingPicture()) {
                    PictureResult result = new PictureResult();
                    result.isSnapshot = false;
                    result.location = Camera2Controller.this.mLocation;
                    result.rotation = Camera2Controller.this.getPictureRotation();
                    result.size = Camera2Controller.this.mCaptureSize;
                    result.facing = Camera2Controller.this.mFacing;
                    result.cameraId = Camera2Controller.this.cameraId;
                    result.format = yuv ? Camera2Controller.this.mYuvPictureFormat : Camera2Controller.this.captureFormat;

                    try {
                        // Template 2 is the still-capture template. applyAllParameters is called
                        // with updateAf false and requestBuilder as the previous builder, so AF
                        // mode and metering regions are copied from preview instead of being
                        // chosen again.
                        CaptureRequest.Builder builder = Camera2Controller.this.cameraDevice.createCaptureRequest(2);
                        Camera2Controller.this.applyAllParameters(builder, Camera2Controller.this.requestBuilder, false);
                        if (extraParams != null) {
                            Camera2Controller.this.logInfo("takePicture inside, apply Extra picture Params");
                            Camera2Controller.this.applyExtraParams(extraParams, builder);
                        }

                        Camera2Controller.this.mPictureRecorder = new PictureRecorder(Camera2Controller.this, result, new PictureListener.Callback() {
                            // needsSound is ignored. The controller plays the sound itself when
                            // mPlaySounds is set and tells the callback true only when it did not
                            // play it.
                            public void onShutter(boolean needsSound) {
                                Camera2Controller.this.logInfo("performance_log, onPictureShutter");
                                if (Camera2Controller.this.mPlaySounds) {
                                    Camera2Controller.this.playShutterSound();
                                }

                                Camera2Controller.this.mCameraCallbacks.onShutter(!Camera2Controller.this.mPlaySounds);
                            }

                            public void onResult(PictureResult result) {
                                Camera2Controller.this.logInfo("performance_log, onPictureResult");
                                Camera2Controller.this.mPictureRecorder = null;
                                // Success needs both a result and its data. The last argument of
                                // reportTakePictureFailed records whether the result itself was
                                // null.
                                boolean success = result != null && result.data != null;
                                if (success) {
                                    Camera2Controller.this.cameraEvent.logTakePictureTime(Camera2Controller.this.cameraId, Camera2Controller.this.mOpenZSD, yuv, true);
                                    Camera2Controller.this.dispatchPictureResult(result);
                                } else {
                                    Camera2Controller.this.cameraEvent.logTakePictureTime(Camera2Controller.this.cameraId, Camera2Controller.this.mOpenZSD, yuv, false);
                                    Camera2Controller.this.cameraEvent.reportTakePictureFailed(Camera2Controller.this.cameraId, yuv, Camera2Controller.this.mOpenZSD, result == null);
                                    Camera2Controller.this.dispatchError(new CameraException(7));
                                }

                            }
                        }, builder, yuv ? Camera2Controller.this.rawImageReader : Camera2Controller.this.captureImageReader);
                        Camera2Controller.this.mPictureRecorder.start();
                    } catch (Exception exception) {
                        Camera2Controller.this.cameraEvent.logTakePictureTime(Camera2Controller.this.cameraId, Camera2Controller.this.mOpenZSD, yuv, false);
                        exception.printStackTrace();
                        Camera2Controller.this.cameraEvent.reportTakePictureFailed(Camera2Controller.this.cameraId, yuv, Camera2Controller.this.mOpenZSD, true);
                        Camera2Controller.this.dispatchError(new CameraException(7));
                    }

                    return;
                }
            }
        });
    }

    /**
     * Sends one capture only in state 2; in any other state it does nothing and throws nothing.
     * With a null handler the callback is delivered on the calling thread's looper.
     */
    public void captureWithBuilder(CaptureRequest.Builder builder, CameraCaptureSession.CaptureCallback callback) throws Exception {
        if (this.getState() == 2) {
            this.logInfo("performance_log, applyCaptureBuilder");
            this.captureSession.capture(builder.build(), callback, null);
        }

    }

    /**
     * A null builder or null session is only logged. The AF trigger is reset to idle before
     * anything is sent, so a START trigger meant for a single capture is never repeated on every
     * frame. With preventIfEngineIsClosed, nothing is sent outside state 2. Access errors are
     * wrapped with the given code and a closed session becomes code 6.
     */
    private void applyRepeatingRequest(CaptureRequest.Builder builder, boolean preventIfEngineIsClosed, int code) throws CameraException {
        if (builder == null) {
            this.logError("applyRepeatingRequestBuilder error, builder is null!");
        } else if (this.captureSession == null) {
            this.logError("applyRepeatingRequestBuilder error, mSession is null which means session has not been configured");
        } else {
            // This runs even when the send is then skipped, so the builder leaves here with an
            // idle trigger in every case.
            this.resetAfTrigger(builder);
            if (this.mState != 2 && preventIfEngineIsClosed) {
                return;
            }

            try {
                this.captureSession.setRepeatingRequest(builder.build(), this.captureCallback, null);
            } catch (CameraAccessException accessException) {
                throw new CameraException(accessException, code);
            } catch (IllegalStateException stateException) {
                throw new CameraException(6);
            }

        }
    }

    /**
     * Callback for every repeating and single request sent with it. Failures and lost buffers are
     * only logged. Partial and completed results drive AF tracking while a focus point is set, and
     * completed results also record first-frame timing, follow the crop region and feed the
     * metadata callback.
     */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
            super.onCaptureSequenceAborted(session, sequenceId);
            Camera2Controller.this.logDebug("onCaptureSequenceAborted, sequenceId= " + sequenceId);
        }

        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            boolean wasImageCaptured = failure.wasImageCaptured();
            Camera2Controller.this.logInfo("onCaptureFailed, frameNumber= " + failure.getFrameNumber() + ", wasImageCaptured= " + wasImageCaptured);
            if (failure.wasImageCaptured()) {
                Camera2Controller.this.logInfo("some but not all buffers were captured but the result metadata will not be available");
            }

        }

        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            super.onCaptureProgressed(session, request, partialResult);
            Camera2Controller.this.logDebug("onCaptureProgressed, partialResult.frameNumber= " + partialResult.getFrameNumber());
            // AF state can already appear in a partial result, so a lock may end the focus before
            // the full result arrives.
            if (Camera2Controller.this.hasFocusPoint()) {
                Camera2Controller.this.updateAfState(partialResult);
            }

        }

        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            // Both this callback and the realtime image listener check mIsFirstFrame, so whichever
            // sees the first frame logs the preview time once.
            if (Camera2Controller.this.mIsFirstFrame) {
                Camera2Controller.this.mIsFirstFrame = false;
                Camera2Controller.this.cameraEvent.logPreviewTime(Camera2Controller.this.cameraId, true);
            }

            cameraLogHelper.logVerbose("Camera2: onCaptureCompleted, frameNumber= " + result.getFrameNumber());
            if (Camera2Controller.this.hasFocusPoint()) {
                Camera2Controller.this.updateAfState(result);
            }

            if (result != null) {
                // Following the crop the device actually applied keeps tap-to-sensor mapping in
                // step with zoom.
                Rect cropRegion = result.get(CaptureResult.SCALER_CROP_REGION);
                if (cropRegion != null) {
                    Camera2Controller.this.cropRegion = cropRegion;
                }

                if (Camera2Controller.this.metadataCallback != null) {
                    Camera2Controller.this.dispatchMetadata(result);
                }
            }

        }

        public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber) {
            super.onCaptureBufferLost(session, request, target, frameNumber);
            Camera2Controller.this.logInfo("onCaptureBufferLost, frameNumber= " + frameNumber);
        }
    };

    /**
     * Runs the callback on the worker thread so the camera callback thread is not blocked. The
     * callback field is read again when the runnable runs.
     */
    private void dispatchMetadata(final CaptureResult result) {
        if (this.metadataCallback != null) {
            FrameWorker.postToWorker(new Runnable() {
                public void run() {
                    Camera2Controller.this.metadataCallback.onMetadata(result);
                }
            });
        }
    }

    /**
     * Works only on a non-null image in state 2 and only when a caller buffer is waiting;
     * otherwise the frame is logged and skipped. If the image dimensions imply another byte count,
     * frameSize and mPreviewStreamSize adopt the image size and the frame manager is reconfigured
     * before conversion. The frame is converted to NV21 or the other YUV layout and dispatched
     * with the camera id.
     */
    private void processRealtimeImage(Image image) throws Exception {
        if (image != null && this.getState() == 2) {
            if (this.realtimeFrameBuffer != null) {
                // Multiplication binds tighter than the shift, so this is w*h*3/2 in int
                // arithmetic, then widened. For example, 1920x1080 gives 6220800 >> 1 = 3110400
                // bytes.
                long imageDataLen = image.getHeight() * image.getWidth() * 3 >> 1;
                if (imageDataLen != (long)this.realtimeFrameBuffer.length) {
                    this.logWarning("image size: " + image.getWidth() + " x " + image.getHeight() + ", imageDataLen: " + imageDataLen + " != mRealtimeFrameBuffer.length: " + this.realtimeFrameBuffer.length);
                    this.mPreviewStreamSize = this.frameSize = new Size2(image.getWidth(), image.getHeight());
                    this.mFrameManager.configure(PictureFormat.fromYuvFormat(this.mRealtimeYuvFrameFormat), this.frameSize);
                }

                byte[] data;
                if (this.mRealtimeYuvFrameFormat == ImageFormat.NV21) {
                    data = CameraUtils.convertNv21(image, this.realtimeFrameBuffer);
                } else {
                    data = CameraUtils.convertYuv(image, this.realtimeFrameBuffer);
                }

                // The buffer now belongs to the frame, so the next image is skipped until
                // setRealtimeFrameBuffer supplies a new one.
                this.realtimeFrameBuffer = null;
                // The timestamp is wall-clock time at conversion, not the sensor timestamp of the
                // image.
                Frame frame = this.mFrameManager.createFrame(data, System.currentTimeMillis(), this.getFrameRotation(), this.frameSize, this.mRealtimeYuvFrameFormat);
                if (frame != null) {
                    frame.setCameraId(this.cameraId);
                    this.dispatchFrame(frame);
                }
            } else {
                this.logDebug("abandon current frame as pre frame hasn't been released");
            }

        } else {
            this.logInfo("image is " + image + ", current cameraState: " + this.stateName());
        }
    }

    /**
     * The preview surface is always added. The realtime surface is added only when enabled and
     * present, and null entries among the extras are skipped.
     */
    private void addPreviewTargets(Surface... extraSurfaces) {
        this.requestBuilder.addTarget(this.previewSurface);
        if (this.isRealtimeFrameEnabled() && this.realtimeSurface != null) {
            this.requestBuilder.addTarget(this.realtimeSurface);
        }

        Surface[] surfaces = extraSurfaces;
        int count = extraSurfaces.length;

        for(int index = 0; index < count; ++index) {
            Surface extraSurface = surfaces[index];
            if (extraSurface != null) {
                this.requestBuilder.addTarget(extraSurface);
            }
        }

    }

    <T> T getCharacteristic(CameraCharacteristics.Key<T> key, T defaultValue) {
        // Reads from the cached characteristics, so it requires a camera chosen by
        // collectCameraId; closeCamera clears that cache.
        return this.getCharacteristicOrDefault(this.cameraCharacteristics, key, defaultValue);
    }

    /**
     * The unchecked cast relies on the key's type parameter. The default is returned only when the
     * device has no value for the key.
     */
    private <T> T getCharacteristicOrDefault(CameraCharacteristics characteristics, CameraCharacteristics.Key<T> key, T defaultValue) {
        Object value = characteristics.get(key);
        return value != null ? (T) value : defaultValue;
    }

    /**
     * Supplies the buffer the next realtime frame is converted into. processRealtimeImage consumes
     * one buffer per frame.
     */
    @Override
    public void setRealtimeFrameBuffer(byte[] buffer) {
        this.realtimeFrameBuffer = buffer;
    }

    public Camera2Controller(Context context, Facing facing, boolean needRealtimeYuvFrame, boolean needRawYuvPicture, CameraCallbacks callbacks) {
        super(facing, callbacks);
        // The manager is the only link to the platform camera service. The two flags below stay
        // fixed for this controller's life and decide which readers bindToSurface creates.
        this.cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        this.needRealtimeYuvFrame = needRealtimeYuvFrame;
        this.needRawYuvPicture = needRawYuvPicture;
    }

    /**
     * After this, collectCameraId has no manager to query, so the controller cannot be started
     * again.
     */
    public void destroy() {
        super.destroy();
        this.cameraManager = null;
    }

    protected void onStart() throws CameraException {
        this.onStart((StartListener)null);
    }

    public void takePicture() {
        this.takePictureInternal(false, (Set<BaseInfo>) null);
    }

    public void takePicture(Set<BaseInfo> extraParams) {
        this.takePictureInternal(false, extraParams);
    }

    public void takeRawPicture() {
        this.takePictureForRaw((Set<BaseInfo>) null);
    }

    public void takeRawPicture(Set<BaseInfo> extraParams) {
        this.takePictureForRaw(extraParams);
    }

    /**
     * Preview may start or stop only with a usable device and surfaces bound by bindToSurface.
     */
    private boolean canStartPreview() {
        return this.isCameraAvailable() && this.mIsBound;
    }

    protected void tryStartPreview() {
        if (this.canStartPreview()) {
            this.startPreview("from user");
        }

    }

    /**
     * Uses the same condition as starting, so stopPreview is skipped when nothing was bound.
     */
    protected void tryStopPreview() {
        if (this.canStartPreview()) {
            this.stopPreview();
        }

    }

    /**
     * Updates from setters go out only in state 2; before that they remain in requestBuilder until
     * startPreview sends it. A failure stops the controller without dispatching an error.
     */
    private void reapplyRepeatingRequest() {
        try {
            this.applyRepeatingRequest(this.requestBuilder, true, 6);
        } catch (CameraException exception) {
            this.logError("applyRepeatingRequestBuilder Error!!");
            this.stopImmediately();
        }

    }

    /**
     * Undoes addPreviewTargets on requestBuilder, including the realtime surface when enabled.
     */
    private void removePreviewTargets() {
        if (this.requestBuilder != null) {
            this.requestBuilder.removeTarget(this.previewSurface);
            if (this.isRealtimeFrameEnabled() && this.realtimeSurface != null) {
                this.requestBuilder.removeTarget(this.realtimeSurface);
            }

        }
    }

    /**
     * The template number is stored as the builder's tag, which applyAllParameters logs. Because
     * the previous builder is passed in, a tap focus's regions and AF mode carry over when the
     * builder is rebuilt. The previous builder is null after closeCamera.
     */
    private CaptureRequest.Builder createRequestBuilder(int template) throws CameraAccessException {
        CaptureRequest.Builder previous = this.requestBuilder;
        this.requestBuilder = this.cameraDevice.createCaptureRequest(template);
        this.requestBuilder.setTag(template);
        this.applyAllParameters(this.requestBuilder, previous, true);
        return this.requestBuilder;
    }

    /**
     * In state 1 the camera counts as available only once onOpened has stored a device. State 2
     * counts without checking the device, and every other state is unavailable.
     */
    protected boolean isCameraAvailable() {
        if (this.mState == 1) {
            return this.cameraDevice != null;
        } else {
            return this.mState == 2;
        }
    }

    /**
     * The size is written under the instance lock because startAutoFocus and the surface callbacks
     * read it from other threads. The size list is null when no characteristics are cached.
     */
    protected void updateStreamSize() {
        synchronized(this.getInstanceLock()) {
            this.mPreviewStreamSize = this.computePreviewStreamSize(this.getSupportPreviewSizeList());
        }
    }

    /**
     * A stored orientation of -1 means it is derived from the display offset. For example, offset
     * 90 gives normalizeAngle(270) = 270, and offset 0 gives normalizeAngle(360) = 0.
     */
    private int computeDisplayOrientation() {
        return this.mDisplayOrientation == -1 ? this.normalizeAngle(360 - this.mDisplayOffset) : this.mDisplayOrientation;
    }

    /**
     * Maps any angle from -360 upward into 0..359. For example, -90 becomes 270 and 360 becomes 0.
     */
    private int normalizeAngle(int angle) {
        return (angle + 360) % 360;
    }

    /**
     * Both values are created lazily, once per opened camera, from the cached characteristics.
     * CameraOptions is built for captureFormat. closeCamera and onStop clear both.
     */
    private void ensureCameraOptions() {
        if (this.streamConfigMap == null) {
            this.streamConfigMap = this.cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        }

        if (this.mCameraOptions == null) {
            this.mCameraOptions = new CameraOptions(this.cameraCharacteristics, this.streamConfigMap, this.captureFormat);
        }

    }

    /**
     * Resets the preview format, releases the frame manager, aborts in-flight captures (errors are
     * only logged), drops the picture recorder and takes the preview targets off requestBuilder.
     * Any pending tap focus is dropped without a focus-end callback.
     */
    private void stopPreview() {
        this.logInfo("stopPreview enter...");
        this.mPreviewFormat = 0;
        if (this.mFrameManager != null) {
            this.mFrameManager.release();
        }

        if (this.captureSession != null) {
            try {
                this.captureSession.abortCaptures();
            } catch (Exception exception) {
                this.logError("abortCaptures error " + exception);
            }
        }

        this.mPictureRecorder = null;
        this.removePreviewTargets();
        this.focusPoint = null;
        this.focusGesture = null;
        this.logInfo("stopPreview exit...");
    }

    /**
     * Exceptions from close, including the case where no device is held, are only logged, and the
     * cached options, map, builder and characteristics are cleared anyway. collectCameraId must
     * run again before characteristics can be read.
     */
    private void closeCamera() {
        try {
            this.cameraDevice.close();
        } catch (Exception exception) {
            this.logError("close camera exception. " + exception);
        }

        this.mCameraOptions = null;
        this.streamConfigMap = null;
        this.requestBuilder = null;
        this.cameraCharacteristics = null;

        this.cameraDevice = null;
    }

    /**
     * Binds when the camera is available and the preview is ready, and either nothing is bound yet
     * or the preview now reports a non-null output different from the bound one.
     */
    private boolean shouldBindToSurface() {
        return this.isCameraAvailable() && this.mPreview != null && this.mPreview.isReady() && (!this.mIsBound || this.mPreview.getOutput() != null && this.mPreview.getOutput() != this.previewOutput);
    }

    /**
     * The handler is prepared before scheduling. Without an opened device the task does nothing,
     * because onOpened binds once the device arrives.
     */
    @Override
    public void onSurfaceAvailable() {
        this.logInfo("onSurfaceAvailable shouldBindToSurface start");
        this.initHandler();
        this.schedule((Runnable)null, false, new Runnable() {
            public void run() {
                Camera2Controller.this.logDebug("onSurfaceAvailable shouldBindToSurface: " + Camera2Controller.this.shouldBindToSurface() + "; canStartPreview:" + Camera2Controller.this.canStartPreview() + "; camera: " + Camera2Controller.this.cameraDevice);
                if (Camera2Controller.this.cameraDevice != null) {
                    if (Camera2Controller.this.shouldBindToSurface()) {
                        Camera2Controller.this.bindToSurface();
                    }
                }
            }
        });
    }

    /**
     * If the newly computed stream size equals the current one, the task ends. Otherwise, with a
     * live session, preview is torn down and rebuilt: stop, unbind, a fresh builder, and a rebind
     * that creates a new session at the new sizes.
     */
    @Override
    public void onSurfaceChanged() {
        this.schedule((Runnable)null, true, new Runnable() {
            public void run() {
                synchronized(Camera2Controller.this.getInstanceLock()) {
                    Camera2Controller.this.logInfo("onSurfaceChanged isBound: " + Camera2Controller.this.mIsBound + "; mPreviewStreamSize: " + Camera2Controller.this.mPreviewStreamSize);
                    if (Camera2Controller.this.cameraDevice != null && Camera2Controller.this.isActive()) {
                        Size2 newSize = Camera2Controller.this.computePreviewStreamSize(Camera2Controller.this.getSupportPreviewSizeList());
                        if (newSize.equals(Camera2Controller.this.mPreviewStreamSize)) {
                            Camera2Controller.this.logDebug("updateStreamSize, size not changed");
                            return;
                        }

                        Camera2Controller.this.mPreviewStreamSize = newSize;
                    }
                }


                try {
                    // Without a configured session there is nothing to rebuild; the next bind
                    // picks up the new size.
                    if (Camera2Controller.this.captureSession == null) {
                        return;
                    }

                    // The order matters: targets leave the old builder before unbind closes the
                    // session, and the builder is recreated before bindToSurface, because the new
                    // session expects it and the new surfaces are added to it later.
                    Camera2Controller.this.stopPreview();
                    Camera2Controller.this.unbindSurfaces();
                    Camera2Controller.this.createRequestBuilder(1);
                    Camera2Controller.this.bindToSurface();
                } catch (CameraAccessException exception) {
                    exception.printStackTrace();
                }

            }
        });
    }

    /**
     * Sets auto control mode, extra params, AF mode when updateAf is set, and ZSL when enabled,
     * then re-applies every stored setting. AF/AE/AWB regions and AF mode are then copied from
     * previous, so when previous is non-null its AF mode wins over the one chosen here.
     */
    private void applyAllParameters(CaptureRequest.Builder builder, CaptureRequest.Builder previous, boolean updateAf) {
        if (builder == null) {
            this.logError("builder is null!");
            CameraUtils.dumpState();
        } else {
            // build() is called only to read the tag for this log line.
            this.logInfo("applyAllParameters: called for tag" + builder.build().getTag());
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            this.applyExtraParams(this.mExtraParams, builder);
            if (updateAf) {
                this.applyAutoFocusMode(builder);
            }

            if (this.mOpenZSD) {
                this.logInfo("camera is working in zsl mode");
                this.applyZsl(builder, true);
            }

            // Each apply call reads the current field. The argument is written back into the field
            // only when the device lacks support, so these defaults become the stored setting in
            // that case. applyLocation with null writes nothing.
            this.applyFlash(builder, Flash.OFF);
            this.applyLocation(builder, (Location)null);
            this.applyWhiteBalance(builder, WhiteBalance.AUTO);
            this.applyHdr(builder, Hdr.OFF);
            this.applyZoom(builder, 0.0F);
            this.applyExposureCorrection(builder, 0.0F);
            // Values are copied even when the previous builder had none set for a key.
            if (previous != null) {
                builder.set(CaptureRequest.CONTROL_AF_REGIONS, previous.get(CaptureRequest.CONTROL_AF_REGIONS));
                builder.set(CaptureRequest.CONTROL_AE_REGIONS, previous.get(CaptureRequest.CONTROL_AE_REGIONS));
                builder.set(CaptureRequest.CONTROL_AWB_REGIONS, previous.get(CaptureRequest.CONTROL_AWB_REGIONS));
                builder.set(CaptureRequest.CONTROL_AF_MODE, previous.get(CaptureRequest.CONTROL_AF_MODE));
            }

        }
    }

    /**
     * Each entry's name is looked up as a request key of the entry's value type, and names with no
     * key are skipped. One entry failing is logged and the rest still apply. Entries of any other
     * BaseInfo type are ignored.
     */
    private void applyExtraParams(Set<BaseInfo> param, CaptureRequest.Builder builder) {
        if (param != null && builder != null) {
            Iterator iterator = param.iterator();

            while(iterator.hasNext()) {
                BaseInfo baseInfo = (BaseInfo)iterator.next();

                try {
                    if (baseInfo instanceof StringInfo) {
                        CaptureRequest.Key stringKey = CameraUtils.findRequestKey(baseInfo.getName(), String.class);
                        if (stringKey != null) {
                            builder.set(stringKey, ((StringInfo)baseInfo).getValue());
                        }
                    } else if (baseInfo instanceof IntInfo) {
                        CaptureRequest.Key intKey = CameraUtils.findRequestKey(baseInfo.getName(), Integer.TYPE);
                        if (intKey != null) {
                            builder.set(intKey, ((IntInfo)baseInfo).getCount());
                        }
                    } else if (baseInfo instanceof BooleanInfo) {
                        CaptureRequest.Key booleanKey = CameraUtils.findRequestKey(baseInfo.getName(), Boolean.TYPE);
                        if (booleanKey != null) {
                            builder.set(booleanKey, ((BooleanInfo)baseInfo).isEnabled());
                        }
                    }
                } catch (Exception exception) {
                    this.logError("apply Extra Param " + baseInfo.getName() + ", fail!");
                }
            }

        }
    }

    /**
     * Maps mZoomValue linearly onto 1..maxDigital and writes the crop. For example, value 0.5 with
     * max 4 gives 0.5*3+1 = 2.5. The zoom argument is used only as the value stored when zoom is
     * unsupported. A true return means a crop was written, even if it is unchanged.
     */
    private boolean applyZoom(CaptureRequest.Builder builder, float zoom) {
        if (this.mCameraOptions != null && builder != null) {
            if (this.mCameraOptions.isZoomSupported()) {
                float maxDigital = this.getCharacteristic(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 1.0F);
                Rect crop = this.computeCropRegion(this.mZoomValue * (maxDigital - 1.0F) + 1.0F, maxDigital);
                builder.set(CaptureRequest.SCALER_CROP_REGION, crop);
                return true;
            } else {
                this.mZoomValue = zoom;
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Tries the mapper's (AE mode, flash mode) pairs for mFlash in order and uses the first pair
     * whose AE mode the device lists. If the flash is unsupported or no pair matches, mFlash is
     * restored to oldFlash and false is returned.
     */
    private boolean applyFlash(CaptureRequest.Builder builder, Flash oldFlash) {
        if (this.mCameraOptions != null && builder != null) {
            if (this.mCameraOptions.isFlashSupported(this.mFlash)) {
                int[] oldValues = this.getCharacteristic(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[0]);

                // The int array is boxed into a list so contains can test membership against the
                // pair's Integer.
                List<Integer> values= new ArrayList<>();
                for (int value : oldValues) {
                    values.add(Integer.valueOf(value));
                }
                Iterator iterator = this.parameterMapper.mapFlashModes(this.mFlash).iterator();

                while(iterator.hasNext()) {
                    Pair<Integer, Integer> camera2Modes = (Pair)iterator.next();
                    if (values.contains(camera2Modes.first)) {
                        builder.set(CaptureRequest.CONTROL_AE_MODE, camera2Modes.first);
                        builder.set(CaptureRequest.FLASH_MODE, camera2Modes.second);
                        return true;
                    }
                }
            }

            this.mFlash = oldFlash;
            return false;
        } else {
            return false;
        }
    }

    /**
     * Requires API 26 for CONTROL_ENABLE_ZSL. The vendor key is set to 1 or 0 only when
     * findRequestKey finds it. Any exception makes the call return false and leaves the request
     * send to the caller.
     */
    private boolean applyZsl(CaptureRequest.Builder builder, boolean openZsl) {
        if (builder != null && Build.VERSION.SDK_INT >= 26) {
            try {
                builder.set(CaptureRequest.CONTROL_ENABLE_ZSL, openZsl);
                CaptureRequest.Key mtkZslKey = CameraUtils.findRequestKey("com.mediatek.control.capture.zsl.mode", Integer.TYPE);
                if (mtkZslKey != null) {
                    builder.set(mtkZslKey, openZsl ? 1 : 0);
                }

                return true;
            } catch (Exception exception) {
                this.logError("apply zsl fail!");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A mode the options don't support restores oldWhiteBalance into the field and returns false,
     * so callers skip re-sending the request.
     */
    protected boolean applyWhiteBalance(CaptureRequest.Builder builder, WhiteBalance oldWhiteBalance) {
        if (this.mCameraOptions != null && builder != null) {
            if (this.mCameraOptions.isWhiteBalanceSupported(this.mWhiteBalance)) {
                int camera2Mode = this.parameterMapper.mapWhiteBalance(this.mWhiteBalance);
                builder.set(CaptureRequest.CONTROL_AWB_MODE, camera2Mode);
                return true;
            } else {
                this.mWhiteBalance = oldWhiteBalance;
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The mapped value is written as the scene mode. An unsupported HDR value restores oldHdr and
     * returns false.
     */
    private boolean applyHdr(CaptureRequest.Builder builder, Hdr oldHdr) {
        if (this.mCameraOptions != null && builder != null) {
            if (this.mCameraOptions.isHdrSupported(this.mHdr)) {
                int camera2Mode = this.parameterMapper.mapHdr(this.mHdr);
                builder.set(CaptureRequest.CONTROL_SCENE_MODE, camera2Mode);
                return true;
            } else {
                this.mHdr = oldHdr;
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Despite its name, the argument is the location to write. A null location leaves any earlier
     * GPS value in the builder. The method always returns true, so setLocation always re-sends the
     * request.
     */
    protected boolean applyLocation(CaptureRequest.Builder builder, Location oldLocation) {
        if (oldLocation != null && builder != null) {
            builder.set(CaptureRequest.JPEG_GPS_LOCATION, oldLocation);
        }

        return true;
    }

    /**
     * Gesture and point are taken and cleared first, so later AF results no longer reach
     * updateAfState. The callback fires even when no focus was pending, in which case they are
     * null. Success cancels focusResetTask, so the tap regions and AUTO AF mode stay in the
     * request; failure leaves the reset scheduled and reports the failure.
     */
    private void onAutoFocusEnd(boolean success) {
        Gesture gesture = this.focusGesture;
        PointF point = this.focusPoint;
        this.focusGesture = null;
        this.focusPoint = null;
        Camera2Controller.this.logInfo("onAutoFocusEnd focus result: " + (success ? "success" : "fail"));
        this.mCameraCallbacks.dispatchOnFocusEnd(gesture, success, point);
        if (success) {
            this.mHandler.getHandler().removeCallbacks(this.focusResetTask);
        } else {
            this.cameraEvent.reportFocusFailed(this.cameraId, false);
        }

    }

    private boolean hasFocusPoint() {
        return this.focusPoint != null;
    }

    /**
     * Only the two locked AF states end a focus; scanning and passive states are ignored until a
     * lock arrives. A result without an AF state is ignored.
     */
    private void updateAfState(CaptureResult partialResult) {
        Integer fState = partialResult.get(CaptureResult.CONTROL_AF_STATE);
        if (fState == null) {
            Camera2Controller.this.logDebug("updateAfState, afState is null, waiting for a later result.");
            return;
        }

        // The trigger is read only for the log line; the decision rests on the AF state alone.
        Integer trigger = partialResult.get(CaptureResult.CONTROL_AF_TRIGGER);
        this.logDebug("updateAfState, fState: " + fState + ", trigger: " + trigger);
        boolean success;
        // For example, FOCUSED_LOCKED ends the focus with success and NOT_FOCUSED_LOCKED ends it
        // with failure. Scanning and passive states skip both cases and keep waiting.
        switch(fState) {
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                success = true;
                Camera2Controller.this.cameraEvent.logFocusTime(Camera2Controller.this.cameraId, true);
                this.onAutoFocusEnd(success);
                break;
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                success = false;
                Camera2Controller.this.cameraEvent.logFocusTime(Camera2Controller.this.cameraId, true);
                this.onAutoFocusEnd(success);
        }

    }

    /**
     * Normalises the tap to 0..1 in the preview rectangle, rotates it about the centre by
     * deviceOrientation, mirrors x for the front lens, then sizes a square with computeFocusRect.
     * For example, a tap at (270,480) in 1080x1920 is (0.25,0.25); rotating 90 about (0.5,0.5)
     * gives (0.75,0.25), and the front camera then mirrors it to (0.25,0.25).
     */
    public Rect uiToSensorRegion(Point point, Rect previewViewRect, int deviceOrientation, float meteringRatio, Rect cropRegion) {
        this.logInfo("uiToSensor, point = (" + point.x + ", " + point.y + "); previewArea = (" + previewViewRect.left + ", " + previewViewRect.top + ", " + previewViewRect.right + ", " + previewViewRect.bottom + "); cropRegion = (" + cropRegion.width() + ", " + cropRegion.height() + ")");
        float x = (float)(point.x - previewViewRect.left) / (float)previewViewRect.width();
        float y = (float)(point.y - previewViewRect.top) / (float)previewViewRect.height();
        float[] points = new float[]{x, y};
        Matrix matrix = new Matrix();
        matrix.setRotate((float)deviceOrientation, 0.5F, 0.5F);
        matrix.mapPoints(points);
        // mapFacing yields a LENS_FACING constant, which is compared here with the front value.
        int action = this.parameterMapper.mapFacing(this.mFacing);
        if (action == CameraMetadata.LENS_FACING_FRONT) {
            points[0] = 1.0F - points[0];
        }

        PointF normalizedPoint = new PointF(points[0], points[1]);
        Rect resultRegion = this.computeFocusRect(normalizedPoint, meteringRatio, previewViewRect, cropRegion);
        this.logInfo("uiToSensor, resultRegion = (" + resultRegion.left + ", " + resultRegion.top + ", " + resultRegion.right + ", " + resultRegion.bottom + ")");
        return resultRegion;
    }

    /**
     * Finds the part of the crop region visible on screen by trimming it to the screen's
     * long/short aspect and centring it. The point is placed inside that part and a square of
     * half-side 0.5*ratio*min(crop sides) is clamped into it. For example, crop 4000x3000 with
     * view 1080x1920: inner height 2250, yOfs 375, centre (2000,1500), and ratio 0.15 gives
     * half-side 225, so the rect is (1775,1275,2225,1725).
     */
    private Rect computeFocusRect(PointF point, float ratio, Rect previewViewRect, Rect cropRegion) {
        int pixelMeteringRatio = (int)(0.5F * ratio * (float) Math.min(cropRegion.width(), cropRegion.height()));
        double screenSensorRatio;
        // Dividing long side by short side keeps the ratio at 1 or above whether the view is
        // portrait or landscape.
        if (previewViewRect.width() > previewViewRect.height()) {
            screenSensorRatio = (double)previewViewRect.width() / previewViewRect.height();
        } else {
            screenSensorRatio = (double)previewViewRect.height() / previewViewRect.width();
        }

        double sensorScreenRatio = (double)cropRegion.width() / (double)cropRegion.height();
        int innerScreenWidth = cropRegion.width();
        int innerScreenHeight = cropRegion.height();
        if (screenSensorRatio > sensorScreenRatio) {
            innerScreenHeight = (int)((double)innerScreenWidth / screenSensorRatio);
        } else {
            innerScreenWidth = (int)((double)innerScreenHeight * screenSensorRatio);
        }

        int xOfs = (cropRegion.width() - innerScreenWidth) / 2;
        int yOfs = (cropRegion.height() - innerScreenHeight) / 2;
        int rawX = (int)((float)cropRegion.left + point.x * (float)innerScreenWidth + (float)xOfs);
        int rawY = (int)((float)cropRegion.top + point.y * (float)innerScreenHeight + (float)yOfs);
        // Clamping into the visible part can shrink the square near an edge. For example, a tap at
        // the corner keeps only the quarter that lies inside.
        Rect nameScreenRect = new Rect(cropRegion.left + xOfs, cropRegion.top + yOfs, cropRegion.right - xOfs, cropRegion.bottom - yOfs);
        int left = this.clamp(rawX - pixelMeteringRatio, nameScreenRect.left, nameScreenRect.right);
        int top = this.clamp(rawY - pixelMeteringRatio, nameScreenRect.top, nameScreenRect.bottom);
        int right = this.clamp(rawX + pixelMeteringRatio, nameScreenRect.left, nameScreenRect.right);
        int bottom = this.clamp(rawY + pixelMeteringRatio, nameScreenRect.top, nameScreenRect.bottom);
        return new Rect(left, top, right, bottom);
    }

    /**
     * The upper bound is checked first, so if min exceeds max the result is max.
     */
    private static int clamp(int x, int min, int max) {
        return x > max ? max : (x < min ? min : x);
    }

    /**
     * Writes into requestBuilder, not into a passed builder. Each kind is set only when the device
     * reports at least one region of that kind; AWB regions are left alone.
     */
    private void applyMeteringRegions(MeteringRectangle[] afRegions, MeteringRectangle[] aeRegions) {
        int afRegion = this.getCharacteristicOrDefault(this.cameraCharacteristics, CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 0);
        int aeRegion = this.getCharacteristicOrDefault(this.cameraCharacteristics, CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 0);
        if (afRegion > 0) {
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, afRegions);
        }

        if (aeRegion > 0) {
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, aeRegions);
        }

    }

    /**
     * Idle is the value every repeating request must carry. startAutoFocus sets START only for its
     * one-off capture.
     */
    private void resetAfTrigger(CaptureRequest.Builder builder) {
        if (builder != null) {
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        }

    }

    // Hooked replacement for CameraManager.openCamera: asks the privacy checker first and reports the call.
    @Proxy
    @TargetClass
    public static void openCameraChecked(CameraManager manager, String cameraId, CameraDevice.StateCallback callback, Handler handler) {
        // Reporting defaults to the strategy's alarm setting until the checker's answer replaces
        // it.
        boolean shouldReport = PrivacyStrategy.getInstance().isAlarmEnabled();
        int scene = SceneManager.getInstance().getScene();
        // Default report message, used if the checker throws before supplying its own text.
        String message = "\u884c\u4e3a\u4e0a\u62a5";
        int result = 0;
        try {
            // openCamera runs only when the checker returns a non-zero first value; result then
            // becomes 1 and the frequency cache records the call after the open request. On zero no open is
            // requested, so no state callback follows.
            Triple<Integer, kotlin.Pair<Boolean, String>, Object> checkResult = BehaviorReporter.report(10052, scene, "void");
            shouldReport = checkResult.getSecond().getFirst().booleanValue();
            message = checkResult.getSecond().getSecond();
            if (checkResult.getFirst().intValue() != 0) {
                manager.openCamera(cameraId, callback, handler);
                result = 1;
                FrequencyCache.INSTANCE.recordCall(null, checkResult.getFirst().intValue(), 10052);
            }
        } catch (SecurityException securityException) {
            // A permission denial is reported with result 0 and rethrown as it is, so onStart sees
            // the platform's SecurityException.
            result = 0;
            if (shouldReport) {
                PrivacyEventReporter.report("CameraManager", "openCamera", 10052, scene, result, message);
            }
            throw securityException;
        } catch (Throwable throwable) {
            // If logging the throwable fails in turn, that logging error is reported and thrown in
            // place of the original.
            try {
                HookLog.logError(throwable);
            } catch (Throwable handlerError) {
                if (shouldReport) {
                    PrivacyEventReporter.report("CameraManager", "openCamera", 10052, scene, result, message);
                }
                throw sneakyThrow(handlerError);
            }
            // The open request's own error (an access or argument error) goes on to the caller,
            // as the plain openCamera call would, so onStart can map and dispatch it.
            if (shouldReport) {
                PrivacyEventReporter.report("CameraManager", "openCamera", 10052, scene, result, message);
            }
            throw sneakyThrow(throwable);
        }
        // On the normal path the report carries result 1 when the open request was made and 0 when
        // the checker refused it.
        if (shouldReport) {
            PrivacyEventReporter.report("CameraManager", "openCamera", 10052, scene, result, message);
        }
    }

    private boolean isRealtimeFrameEnabled() {
        // Fixed by the constructor flag; no runtime switch changes it.
        return this.needRealtimeYuvFrame;
    }

    /**
     * Acts only when the destroyed output is the bound one, when nothing is bound, or when the
     * preview no longer has an output. A destroy for an older output after a switch leaves the
     * current session running.
     */
    @Override
    public void onSurfaceDestroyed() {
        this.logInfo("onSurfaceDestroyed");
        this.schedule((Runnable)null, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.previewSurface == null || Camera2Controller.this.mPreview.getOutput() == null || Camera2Controller.this.mPreview.getOutput() == Camera2Controller.this.previewOutput) {
                    Camera2Controller.this.stopPreview();
                    if (Camera2Controller.this.mIsBound) {
                        Camera2Controller.this.unbindSurfaces();
                    }

                }
            }
        });
    }

    /**
     * The bound flag drops before the lock, so canStartPreview turns false at once. Under the
     * lock, sizes are cleared so the next bind recomputes them, surfaces and all three readers are
     * released, and the session is closed and nulled.
     */
    private void unbindSurfaces() {
        this.mIsBound = false;
        synchronized(this.getInstanceLock()) {
            this.realtimeSurface = null;
            this.mPreviewStreamSize = null;
            this.mCaptureSize = null;
            this.shutterSound = null;
            if (this.previewSurface != null) {
                if (this.mPreview.getOutput() instanceof SurfaceTexture) {
                    this.previewSurface.release();
                }

                this.previewSurface = null;
            }

            if (this.rawImageReader != null) {
                this.rawImageReader.close();
                this.rawImageReader = null;
            }

            if (this.realtimeImageReader != null) {
                this.realtimeImageReader.close();
                this.realtimeImageReader = null;
            }

            if (this.captureImageReader != null) {
                this.captureImageReader.close();
                this.captureImageReader = null;
            }

            if (this.captureSession != null) {
                this.captureSession.close();
            }

            this.captureSession = null;
        }
    }

    public List<Size2> getSupportPreviewSizeList() {
        // Null signals that no camera has been chosen, and callers computing stream sizes receive
        // that null.
        if (this.cameraCharacteristics == null) {
            Camera2Controller.this.logInfo("get sizeList fail, use CameraUtils.getSupportPreviewSizeList() instead!");
            return null;
        } else {
            // The map is normally cached by ensureCameraOptions; this path fills it in when that
            // has not happened.
            if (this.streamConfigMap == null) {
                this.streamConfigMap = this.cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                this.logError("StreamConfigurationMap is null. Should not happen.");
            }

            // Sizes come for the preview's own output format. Duplicates are dropped by Size2
            // equality, keeping the first occurrence's order.
            Size[] previewSizes = this.streamConfigMap.getOutputSizes(this.mPreview.getOutputFormat());
            List<Size2> previewSizeList = new ArrayList(previewSizes.length);
            Size[] sizes = previewSizes;
            int count = previewSizes.length;

            for(int index = 0; index < count; ++index) {
                Size size = sizes[index];
                Size2 result = new Size2(size.getWidth(), size.getHeight());
                if (!previewSizeList.contains(result)) {
                    previewSizeList.add(result);
                }
            }

            return previewSizeList;
        }
    }

    /**
     * Listing failures are mapped and thrown. For EXTERNAL facing the preset cameraId must appear
     * in the list, and its characteristics are cached. Otherwise the first camera whose
     * LENS_FACING equals the mapped facing wins, and a missing facing reads as -99, which never
     * matches. Cameras whose characteristics can't be read are skipped, and false means no match.
     */
    protected final boolean collectCameraId() {
        String[] cameraIds;
        try {
            cameraIds = this.cameraManager.getCameraIdList();
        } catch (CameraAccessException exception) {
            this.logError("CameraAccessException");
            throw this.mapAccessException(exception);
        }

        this.logInfo("collectCameraId Facing: " + this.mFacing + ", number of cameras: " + cameraIds.length);
                if (this.mFacing == Facing.EXTERNAL) {
                    logInfo("check cameraId: " + cameraId);
                    for (String cam2Id : cameraIds) {
                        if (cameraId.equals(cam2Id)) {
                            try {
                                CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics(cam2Id);
                                this.applyCharacteristics(characteristics);
                                return true;
                            } catch (CameraAccessException exception) {
                                return false;
                            }
                        }
                    }
                    logError("cameraId: " + cameraId + " doesn't exit");
                    return false;
                }
                int internalFacing = parameterMapper.mapFacing(mFacing);
                String[] ids = cameraIds;
                int count = cameraIds.length;

                for (int index = 0; index < count; ++index) {
                    // This local shadows the field until a match is assigned to the field below.
                    String cameraId = ids[index];

                    try {
                        CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics(cameraId);
                        int facing = this.getCharacteristicOrDefault(characteristics, CameraCharacteristics.LENS_FACING, -99);
                        if (internalFacing == facing) {
                            this.cameraId = cameraId;
                            this.applyCharacteristics(characteristics);
                            this.cameraLogHelper.logInfo("sensor orientation: " + this.mSensorOffset + ", mCameraId: " + this.cameraId + ", sensor active array size: " + this.cropRegion);
                            return true;
                        }
                    } catch (CameraAccessException ignored) {
                        ;
                    }
                }


        return false;
    }

    /**
     * Cancels a pending focus reset, and with an open device stops preview, unbinds and closes.
     * Errors there are logged and recorded as a failed close. Afterwards the device, options,
     * sizes, bound flag and bound output are cleared in every case, so a later onStart begins from
     * scratch.
     */
    public void onStop() {
        this.logInfo("onStop, this : " + this);
        this.mIsFirstFrame = false;
        this.cameraEvent.markCloseStart();
        this.mHandler.getHandler().removeCallbacks(this.focusResetTask);

        try {
            if (this.cameraDevice != null) {
                this.logInfo("onStop, stopPreview start...");
                this.stopPreview();
                this.logInfo("onStop, stopPreview end");
                if (this.mIsBound) {
                    this.unbindSurfaces();
                }

                this.logInfo("onStop, close camera start...");
                this.closeCamera();
                this.logInfo("onStop, close camera end");
            }
        } catch (Exception exception) {
            this.cameraEvent.logCloseTime(this.cameraId, false);
            this.logError("onStop, error: " + exception);
        }

        this.mPictureRecorder = null;
        this.mCameraOptions = null;
        this.streamConfigMap = null;
        this.cameraDevice = null;
        this.focusPoint = null;
        synchronized(this.getInstanceLock()) {
            this.mPreviewStreamSize = null;
            this.mCaptureSize = null;
        }

        this.mIsBound = false;
        this.previewOutput = null;
        this.cameraEvent.logCloseTime(this.cameraId, true);
    }

    /**
     * Capture size is computed first, then the preview stream size, both under the lock. The
     * preview surface comes from a SurfaceHolder (sized on the UI thread) or a SurfaceTexture
     * (buffer sized here). Outputs are the preview, the capture reader, an optional raw YUV reader
     * and an optional realtime reader, and the session is then created over them. Any other output
     * type logs a failed preview and throws.
     */
    private void bindToSurface() {
        this.cameraEvent.markPreviewStart();
        synchronized(this.getInstanceLock()) {
            this.mCaptureSize = this.computeCaptureSize();
            this.mPreviewStreamSize = this.computePreviewStreamSize(this.getSupportPreviewSizeList());
        }

        this.logInfo("bindToSurface, mCaptureSize: " + this.mCaptureSize.getWidth() + "X" + this.mCaptureSize.getHeight() + "mPreviewStreamSize: " + this.mPreviewStreamSize.getWidth() + "X" + this.mPreviewStreamSize.getHeight() + "\nmNeedRawYUVPicture: " + this.needRawYuvPicture + ", mNeedRealtimeYuvFrame: " + this.needRealtimeYuvFrame);
        List<OutputConfiguration> outputs = new ArrayList();
        Object output = this.mPreview.getOutput();
        Surface surface;
        if (output instanceof SurfaceHolder) {
            SurfaceHolder surfaceHolder = (SurfaceHolder)output;
            this.setSurfaceFixedSize(surfaceHolder);
            surface = surfaceHolder.getSurface();
        } else {
            if (!(output instanceof SurfaceTexture)) {
                this.cameraEvent.logPreviewTime(this.cameraId, false);
                throw new RuntimeException("Unknown CameraPreview output class.");
            }

            SurfaceTexture surfaceTexture = (SurfaceTexture)output;
            surfaceTexture.setDefaultBufferSize(this.mPreviewStreamSize.getWidth(), this.mPreviewStreamSize.getHeight());
            surface = new Surface(surfaceTexture);
        }

        this.previewOutput = output;
        this.previewSurface = surface;
        outputs.add(new OutputConfiguration(this.previewSurface));
        // Each reader holds at most two images at once, so a consumer that does not close images
        // stalls that stream.
        this.captureImageReader = ImageReader.newInstance(this.mCaptureSize.getWidth(), this.mCaptureSize.getHeight(), this.captureFormat, 2);
        outputs.add(new OutputConfiguration(this.captureImageReader.getSurface()));
        if (this.needRawYuvPicture) {
            this.rawImageReader = ImageReader.newInstance(this.mCaptureSize.getWidth(), this.mCaptureSize.getHeight(), ImageFormat.YUV_420_888, 2);
            outputs.add(new OutputConfiguration(this.rawImageReader.getSurface()));
        }

        if (this.isRealtimeFrameEnabled()) {
            this.frameSize = this.mPreviewStreamSize;
            this.realtimeImageReader = ImageReader.newInstance(this.frameSize.getWidth(), this.frameSize.getHeight(), ImageFormat.YUV_420_888, 2);
            // A null handler delivers frames on the calling thread's looper.
            this.realtimeImageReader.setOnImageAvailableListener(this.imageAvailableListener, null);
            this.realtimeSurface = this.realtimeImageReader.getSurface();
            outputs.add(new OutputConfiguration(this.realtimeSurface));
        } else {
            this.realtimeImageReader = null;
            this.frameSize = null;
            this.realtimeSurface = null;
        }

        // The bound flag is set before the session is requested so canStartPreview already holds
        // when onConfigured fires.
        this.mIsBound = true;
        this.createCaptureSession(outputs);
    }

    /**
     * acquireLatestImage discards older queued images and keeps only the newest. The image is
     * closed after processing even when processing throws, which frees a reader slot.
     */
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        public void onImageAvailable(ImageReader reader) {
            cameraLogHelper.logVerbose("Camera2: preview frame arrives, onImageAvailable");
            if (Camera2Controller.this.mIsFirstFrame) {
                cameraLogHelper.logInfo("performance_log, Camera2 first frame");
                Camera2Controller.this.mIsFirstFrame = false;
                Camera2Controller.this.cameraEvent.logPreviewTime(Camera2Controller.this.cameraId, true);
            }

            Image image = null;

            try {
                image = reader.acquireLatestImage();
                Camera2Controller.this.processRealtimeImage(image);
            } catch (Exception exception) {
                Camera2Controller.this.logError("onImageAvailable: Image acquired in wrong state!!!");
            }

            if (image != null) {
                image.close();
            }

        }
    };

    /**
     * Supported only with a GlSurfacePreview, which SnapshotRecorder reads from; other previews
     * dispatch CameraException 7 immediately. Frames in progress don't block this path, but a
     * picture already in progress makes it return without any callback.
     */
    public void takePictureSnapshot(AspectRatio outputRatio) {
        this.logInfo("takePictureSnapshot outside");
        this.schedule((Runnable)null, true, new Runnable() {
            public void run() {
                Camera2Controller.this.logInfo("takePictureSnapshot inside start");
                if (!Camera2Controller.this.isTakingPicture()) {
                    PictureResult result = new PictureResult();
                    result.location = Camera2Controller.this.mLocation;
                    result.isSnapshot = true;
                    result.facing = Camera2Controller.this.mFacing;
                    result.cameraId = Camera2Controller.this.cameraId;
                    result.size = Camera2Controller.this.getUncroppedSnapshotSize();
                    result.rotation = Camera2Controller.this.getPictureRotation();
                    AspectRatio outputRatioCopy = outputRatio;
                    if (Camera2Controller.this.mPreview instanceof GlSurfacePreview) {
                        AspectRatio snapshotRatio = AspectRatio.of(result.size);
                        float snapshotR = snapshotRatio.getValue();
                        float requestedR = outputRatio.getValue();
                        // The product of the two ratios drops below the larger one only when one
                        // is above 1 and the other below 1, meaning the orientations differ. For
                        // example, 1.78 and 0.75 give 1.33 < 1.78, so width and height swap, while
                        // 1.78 and 1.33 give 2.37 and stay as they are.
                        if (snapshotR * requestedR < Math.max(snapshotR, requestedR)) {
                            Size2 flippedSize = result.size.swap();
                            Camera2Controller.this.logInfo("flip size for snapshot from " + result.size + " to " + flippedSize);
                            result.size = flippedSize;
                        }

                        Camera2Controller.this.logInfo("snapshot with size: " + result.size + ", outputRatio: " + outputRatio);
                        Camera2Controller.this.mPictureRecorder = new SnapshotRecorder(result, (GlSurfacePreview)Camera2Controller.this.mPreview, outputRatioCopy, Camera2Controller.this.flip(1, 0), new PictureListener.Callback() {
                            public void onShutter(boolean needsSound) {
                                Camera2Controller.this.logInfo("performance_logonPictureShutter");
                                // The shutter callback always gets false on this path, and no
                                // sound is played here.
                                Camera2Controller.this.mCameraCallbacks.onShutter(false);
                            }

                            public void onResult(PictureResult result) {
                                Camera2Controller.this.logInfo("performance_logonPictureResult");
                                Camera2Controller.this.mPictureRecorder = null;
                                boolean success = result != null && result.data != null;
                                if (success) {
                                    Camera2Controller.this.dispatchPictureResult(result);
                                } else {
                                    Camera2Controller.this.cameraEvent.reportSnapshotFailed(Camera2Controller.this.cameraId, result == null);
                                    Camera2Controller.this.dispatchError(new CameraException(7));
                                }

                            }
                        });
                        Camera2Controller.this.mPictureRecorder.start();
                    } else {
                        Camera2Controller.this.logError("takePictureSnapshot with Camera2 is only supported with Preview.GL_SURFACE");
                        Camera2Controller.this.cameraEvent.reportSnapshotFailed(Camera2Controller.this.cameraId, false);
                        Camera2Controller.this.dispatchError(new CameraException(7));
                    }

                }
            }
        });
    }

    /**
     * Translates a CameraDevice.StateCallback error into the controller's CameraException code;
     * unknown errors become 0.
     */
    private CameraException mapErrorCode(int reason) {
        byte code;
        switch(reason) {
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                code = 2;
                break;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                code = 3;
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                code = 4;
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                code = 1;
                break;
            default:
                code = 0;
        }

        return new CameraException(code);
    }

    /**
     * Uses the same numbers as mapErrorCode for in-use, max-in-use and disabled, so callers see
     * one code whichever path reports the error. Disconnects and generic errors share code 6.
     */
    private CameraException mapAccessException(CameraAccessException exception) {
        byte code;
        switch(exception.getReason()) {
            case CameraAccessException.CAMERA_DISABLED:
                code = 4;
                break;
            case CameraAccessException.CAMERA_DISCONNECTED:
            case CameraAccessException.CAMERA_ERROR:
                code = 6;
                break;
            case CameraAccessException.CAMERA_IN_USE:
                code = 2;
                break;
            case CameraAccessException.MAX_CAMERAS_IN_USE:
                code = 3;
                break;
            default:
                code = 0;
        }

        return new CameraException(exception, code);
    }

    /**
     * All four helpers prefix messages with the same string as logTag, so Camera2 lines can be
     * filtered.
     */
    private void logInfo(String info) {
        cameraLogHelper.logInfo("Camera2: " + info);
    }

    private void logDebug(String info) {
        cameraLogHelper.logDebug("Camera2: " + info);
    }

    private void logWarning(String info) {
        cameraLogHelper.logWarn("Camera2: " + info);
    }

    private void logError(String info) {
        cameraLogHelper.logError("Camera2: " + info);
    }

    /**
     * Audio has no effect on this controller.
     */
    public void setAudio(Audio audio) {
    }

    public void setLocation(final Location location) {
        // A null location is ignored and the previous one is kept.
        if (location == null) {
        } else {
            final Location old = this.mLocation;
            // Stored at once, so a picture started before the task runs already carries the new
            // location in its result.
            this.mLocation = location;
            this.schedule(this.mLocationTask, true, new Runnable() {
                public void run() {
                    if (Camera2Controller.this.requestBuilder != null) {
                        if (Camera2Controller.this.applyLocation(Camera2Controller.this.requestBuilder, location)) {
                            Camera2Controller.this.reapplyRepeatingRequest();
                        }

                    }
                }
            });
        }
    }

    public void setPlaySounds(boolean playSounds) {
        // Read when the shutter fires, so a change during a capture affects that capture.
        this.mPlaySounds = playSounds;
        this.logDebug("set playSounds enabled: " + this.mPlaySounds);
    }

    public void openZSD(boolean openZsl) {
        // Stored first, so builders rebuilt later through applyAllParameters enable ZSL. Turning
        // it off writes false only into the current builder.
        this.mOpenZSD = openZsl;
        this.logInfo("zsl mode open: " + this.mOpenZSD);
        this.schedule((Runnable)null, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.requestBuilder != null) {
                    if (Camera2Controller.this.applyZsl(Camera2Controller.this.requestBuilder, Camera2Controller.this.mOpenZSD)) {
                        Camera2Controller.this.reapplyRepeatingRequest();
                    }

                }
            }
        });
    }

    public void setCameraMetadataCallback(MetadataCallback callback) {
        // Takes effect at the next completed result; null stops dispatch.
        this.metadataCallback = callback;
    }

    /**
     * Prefers continuous-picture, then auto, then off. Off also sets focus distance 0, which
     * Camera2 treats as infinity. With none of these modes listed, the builder is left as it was.
     */
    private void applyAutoFocusMode(CaptureRequest.Builder builder) {
        if (builder == null) {
        } else {
            int[] availableAFModes = this.getCharacteristic(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[0]);

            List<Integer> modes= new ArrayList<>();
            for (int mode : availableAFModes) {
                modes.add(Integer.valueOf(mode));
            }
            if (modes.contains(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            } else if (modes.contains(CameraMetadata.CONTROL_AF_MODE_AUTO)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            } else if (modes.contains(CameraMetadata.CONTROL_AF_MODE_OFF)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0.0F);
            }

        }
    }

    /**
     * Restores only the AF mode preference; metering regions in the builder are left unchanged.
     */
    public void resetFocusMode() {
        this.schedule((Runnable)null, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.requestBuilder != null) {
                    try {
                        Camera2Controller.this.applyAutoFocusMode(Camera2Controller.this.requestBuilder);
                        Camera2Controller.this.reapplyRepeatingRequest();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        cameraLogHelper.logInfo("resetFocusMode Exception!");
                    }

                }
            }
        });
    }

    /**
     * Chooses a camera (code 9 if none), stores the listener, ignores repeats while an open is in
     * progress, then requests the open with callbacks on mHandler's thread. ensureCameraOptions at
     * the end runs from the characteristics collectCameraId cached, so options exist before
     * onOpened arrives.
     */
    public void onStart(StartListener startListener) throws CameraException {
        try {
            if (debugFlag) {
                throw new CameraAccessException(0, "");
            }

            this.logInfo("onStart, facing: " + this.getFacing() + ", this = " + this);
            if (!this.collectCameraId()) {
                throw new CameraException(9);
            }

            this.startCallback = startListener;
            if (this.mCameraOpening) {
                this.logError("camera is opening, don't open again");
                return;
            }

            this.logInfo("performance_log, openCamera");
            this.mCameraOpening = true;
            this.cameraEvent.markOpenStart();
            this.mIsFirstFrame = true;
            Camera2Controller.this.openCameraChecked(this.cameraManager, this.cameraId, new CameraDevice.StateCallback() {
                public void onOpened(CameraDevice camera) {
                    Camera2Controller.this.mIsFirstFrame = true;
                    Camera2Controller.this.logInfo("performance_log, onOpened with cameraId: " + camera.getId());
                    Camera2Controller.this.cameraEvent.logOpenTime(Camera2Controller.this.cameraId, true);
                    Camera2Controller.this.mCameraOpening = false;
                    Camera2Controller.this.cameraDevice = camera;
                    // If the controller left state 1 while the device was opening, the device is
                    // closed through onStop and state is set to 0.
                    if (Camera2Controller.this.mState != 1) {
                        Camera2Controller.this.logWarning("camera opened, but cameraController state is " + Camera2Controller.this.stateName());
                        Camera2Controller.this.onStop();
                        Camera2Controller.this.mState = 0;
                    } else {
                        // Options are ensured before the listener runs, and binding waits until
                        // the preview is ready; otherwise onSurfaceAvailable binds later.
                        Camera2Controller.this.ensureCameraOptions();
                        if (Camera2Controller.this.startCallback != null) {
                            Camera2Controller.this.startCallback.onStarted();
                        }

                        if (Camera2Controller.this.shouldBindToSurface()) {
                            Camera2Controller.this.bindToSurface();
                        } else {
                            Camera2Controller.this.logWarning("shouldBindToSurface is false when onOpened");
                        }

                    }
                }

                public void onDisconnected(CameraDevice camera) {
                    Camera2Controller.this.logError("onDisconnected!!!, mState = " + Camera2Controller.this.stateName());
                    Camera2Controller.this.mCameraOpening = false;
                    Camera2Controller.this.stopImmediately();
                    Camera2Controller.this.dispatchError(new CameraException(6));
                }

                public void onError(CameraDevice camera, int error) {
                    Camera2Controller.this.logError("onError!!!, mState = " + Camera2Controller.this.stateName() + ", reason: " + error);
                    Camera2Controller.this.cameraEvent.logOpenTime(Camera2Controller.this.cameraId, false);
                    Camera2Controller.this.mCameraOpening = false;
                    // An error before any device was stored is mapped by reason; an error on an
                    // open device is reported as code 6.
                    if (Camera2Controller.this.cameraDevice == null) {
                        Camera2Controller.this.dispatchError(Camera2Controller.this.mapErrorCode(error));
                    } else {
                        Camera2Controller.this.dispatchError(new CameraException(6));
                    }

                    Camera2Controller.this.stopImmediately();
                }
            }, Camera2Controller.this.mHandler.getHandler());
        } catch (CameraAccessException exception) {
            this.cameraEvent.logOpenTime(this.cameraId, false);
            throw this.mapAccessException(exception);
        }

        this.ensureCameraOptions();
    }

    public void startAutoFocus(Gesture gesture, PointF point) {
        // The zero content sizes only appear in the log line of the full overload.
        this.startAutoFocus(gesture, point, 0.0D, 0.0D);
    }

    /**
     * The crop at full zoom is the active array divided by maxDigital. The leftover margin is then
     * scaled linearly by (zoom-1)/(max-1) and split evenly between both sides. For example,
     * 4000x3000 with max 4 and zoom 2.5: margins 3000 and 2250 scale to 750 and 562, giving
     * (750,562,3250,2438). With max 1 the quotient is 0/0 = NaN, which casts to 0, so the crop is
     * the full array.
     */
    private Rect computeCropRegion(float originalZoom, float maxDigital) {
        Rect activeArray = this.getCharacteristic(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect());
        int cropW = (int)((float)activeArray.width() / maxDigital);
        int cropH = (int)((float)activeArray.height() / maxDigital);
        int cropWRemain = activeArray.width() - cropW;
        int cropHRemain = activeArray.height() - cropH;
        int cropWRemainFinal = (int)((float)cropWRemain * (originalZoom - 1.0F) / (maxDigital - 1.0F) / 2.0F);
        int cropHRemainFinal = (int)((float)cropHRemain * (originalZoom - 1.0F) / (maxDigital - 1.0F) / 2.0F);
        return new Rect(cropWRemainFinal, cropHRemainFinal, activeArray.width() - cropWRemainFinal, activeArray.height() - cropHRemainFinal);
    }

    /**
     * Step defaults to 1 when the device reports none. An unsupported value restores old into the
     * field and returns false.
     */
    private boolean applyExposureCorrection(CaptureRequest.Builder builder, float old) {
        if (this.mCameraOptions != null && builder != null) {
            if (this.mCameraOptions.isExposureSupported()) {
                Rational step = this.getCharacteristic(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 1));
                // The compensation index is round(mExposureCorrectionValue divided by step); for
                // example, 2 with step 1/3 gives 6.
                int value = Math.round(this.mExposureCorrectionValue / step.floatValue());
                builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, value);
                return true;
            } else {
                this.mExposureCorrectionValue = old;
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The value is stored before scheduling, so applyAllParameters on a rebuilt builder also uses
     * it. The zoom-changed callback fires only for user changes and only when a crop was actually
     * written.
     */
    public void setZoom(final float zoom, final PointF[] filePoints, final boolean fromUser) {
        final float old = this.mZoomValue;
        this.mZoomValue = zoom;
        this.schedule(this.mZoomTask, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.applyZoom(Camera2Controller.this.requestBuilder, old)) {
                    Camera2Controller.this.reapplyRepeatingRequest();
                    if (fromUser) {
                        Camera2Controller.this.mCameraCallbacks.dispatchOnZoomChanged(zoom, filePoints);
                    }

                }
            }
        });
    }

    /**
     * The new value is stored before the task runs. The callback receives the requested EV value,
     * bounds and points only when the compensation was written and the change came from the user.
     */
    public void setExposureCorrection(final float EVvalue, final float[] bounds, final PointF[] filePoints, final boolean fromUser) {
        final float old = this.mExposureCorrectionValue;
        this.mExposureCorrectionValue = EVvalue;
        this.schedule(this.mExposureCorrectionTask, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.applyExposureCorrection(Camera2Controller.this.requestBuilder, old)) {
                    Camera2Controller.this.reapplyRepeatingRequest();
                    if (fromUser) {
                        Camera2Controller.this.mCameraCallbacks.dispatchOnExposureCorrectionChanged(EVvalue, bounds, filePoints);
                    }

                }
            }
        });
    }

    public void addExtraParams(Set<BaseInfo> param) {
        // Replaces the whole set, which applyAllParameters and still captures also read. The
        // immediate apply needs an opened device, and a null builder is skipped inside
        // applyExtraParams.
        this.mExtraParams = param;
        this.schedule((Runnable)null, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.cameraDevice != null) {
                    Camera2Controller.this.applyExtraParams(Camera2Controller.this.mExtraParams, Camera2Controller.this.requestBuilder);
                    Camera2Controller.this.reapplyRepeatingRequest();
                }
            }
        });
    }

    public void setFlash(final Flash flash) {
        final Flash old = this.mFlash;
        this.mFlash = flash;
        // In state 2, one capture with the Flash.OFF settings goes out first, then the requested
        // mode is restored and repeated. Outside state 2, the request is re-sent only when the
        // mode was applied. An access error from the one-off capture is mapped and thrown out of
        // the task.
        this.schedule(this.mFlashTask, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.requestBuilder != null && Camera2Controller.this.mCameraOptions != null) {
                    boolean applied = Camera2Controller.this.applyFlash(Camera2Controller.this.requestBuilder, old);
                    boolean captureOnce = Camera2Controller.this.getState() == 2;
                    if (captureOnce) {
                        Camera2Controller.this.mFlash = Flash.OFF;
                        Camera2Controller.this.applyFlash(Camera2Controller.this.requestBuilder, old);

                        try {
                            Camera2Controller.this.captureSession.capture(Camera2Controller.this.requestBuilder.build(), null, null);
                        } catch (CameraAccessException exception) {
                            throw Camera2Controller.this.mapAccessException(exception);
                        }

                        Camera2Controller.this.mFlash = flash;
                        Camera2Controller.this.applyFlash(Camera2Controller.this.requestBuilder, old);
                        Camera2Controller.this.reapplyRepeatingRequest();
                    } else if (applied) {
                        Camera2Controller.this.reapplyRepeatingRequest();
                    }

                }
            }
        });
    }

    /**
     * The old value is captured so applyHdr can restore it when the device rejects the new one.
     */
    public void setHdr(final Hdr hdr) {
        final Hdr old = this.mHdr;
        this.mHdr = hdr;
        this.schedule(this.mHdrTask, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.requestBuilder != null) {
                    if (Camera2Controller.this.applyHdr(Camera2Controller.this.requestBuilder, old)) {
                        Camera2Controller.this.reapplyRepeatingRequest();
                    }

                }
            }
        });
    }

    /**
     * The value is stored immediately and rolled back inside applyWhiteBalance when unsupported.
     */
    public void setWhiteBalance(final WhiteBalance whiteBalance) {
        final WhiteBalance old = this.mWhiteBalance;
        this.mWhiteBalance = whiteBalance;
        this.schedule(this.mWhiteBalanceTask, true, new Runnable() {
            public void run() {
                if (Camera2Controller.this.requestBuilder != null) {
                    if (Camera2Controller.this.applyWhiteBalance(Camera2Controller.this.requestBuilder, old)) {
                        Camera2Controller.this.reapplyRepeatingRequest();
                    }

                }
            }
        });
    }

    /**
     * The view size is read under the lock, from the preview view or, without one, from the stream
     * size. The task cancels any pending reset. It ends focus as failed when AF is unsupported or
     * the size is zero. Otherwise it sets AF and AE regions, switches to AUTO AF, re-sends the
     * repeating request, then sends one capture carrying the START trigger. The content sizes
     * appear only in the log.
     */
    public void startAutoFocus(final Gesture gesture, final PointF point, double contentWidth, double contentHeight) {
        int viewWidth = 0;
        int viewHeight = 0;
        synchronized(this.getInstanceLock()) {
            if (this.mPreview != null && this.mPreview.isReady()) {
                if (this.mPreview.getPreviewView() == null) {
                    if (this.mPreviewStreamSize != null) {
                        viewWidth = this.mPreviewStreamSize.getWidth();
                        viewHeight = this.mPreviewStreamSize.getHeight();
                    }
                } else {
                    viewWidth = this.mPreview.getPreviewView().getWidth();
                    viewHeight = this.mPreview.getPreviewView().getHeight();
                }
            }
        }

        this.cameraEvent.markFocusStart();
        this.logInfo("startAutoFocus viewWidthF: " + viewWidth + "; viewHeightF: " + viewHeight + ", point x= " + point.x + " y= " + point.y + ", meteringWidth = " + contentWidth + ", meteringHeight = " + contentHeight);
        final int viewWidth1 = viewWidth;
        final int viewHeight1 = viewHeight;
        this.schedule((Runnable)null, true, new Runnable() {
            public void run() {
                Camera2Controller.this.mHandler.getHandler().removeCallbacks(Camera2Controller.this.focusResetTask);
                if (Camera2Controller.this.cameraDevice != null && Camera2Controller.this.requestBuilder != null) {
                    if (!Camera2Controller.this.mCameraOptions.isAutoFocusSupported()) {
                        Camera2Controller.this.logError("startAutoFocus: not suppport autoFocus!");
                        Camera2Controller.this.cameraEvent.logFocusTime(Camera2Controller.this.cameraId, false);
                        Camera2Controller.this.onAutoFocusEnd(false);
                    } else if (viewWidth1 > 0 && viewHeight1 > 0) {
                        Camera2Controller.this.focusPoint = point;
                        Camera2Controller.this.focusGesture = gesture;
                        Point center = new Point((int)point.x, (int)point.y);
                        Rect previewArea = new Rect(0, 0, viewWidth1, viewHeight1);
                        // The tap is turned into the sensor's frame: by the display's turn less
                        // the sensor's mounting, or by their sum for the front camera, which
                        // uiToSensorRegion then mirrors. AF gets the 0.15 square and AE the 0.3 one.
                        int toSensor = Camera2Controller.this.mFacing == Facing.FRONT ? (Camera2Controller.this.mSensorOffset + Camera2Controller.this.mDisplayOffset) % 360
                                : (Camera2Controller.this.mDisplayOffset - Camera2Controller.this.mSensorOffset + 360) % 360;
                        Rect actualRegion = Camera2Controller.this.uiToSensorRegion(center, previewArea, toSensor, 0.15F, Camera2Controller.this.cropRegion);
                        Rect boundaryRegion = Camera2Controller.this.uiToSensorRegion(center, previewArea, toSensor, 0.3F, Camera2Controller.this.cropRegion);
                        int MAX_WEIGHT = 1000;
                        MeteringRectangle actualRegionMetering = new MeteringRectangle(actualRegion, MAX_WEIGHT);
                        MeteringRectangle boundaryRegionMetering = new MeteringRectangle(boundaryRegion, MAX_WEIGHT);
                        MeteringRectangle[] actualRegionMeteringArray = new MeteringRectangle[]{actualRegionMetering};
                        MeteringRectangle[] boundaryRegionMeteringArray = new MeteringRectangle[]{boundaryRegionMetering};
                        Camera2Controller.this.applyMeteringRegions(actualRegionMeteringArray, boundaryRegionMeteringArray);
                        // In AUTO mode a START trigger runs a single scan that ends in
                        // FOCUSED_LOCKED or NOT_FOCUSED_LOCKED, which are the two states
                        // updateAfState waits for.
                        Camera2Controller.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                        Camera2Controller.this.logInfo("set auto focus mode and send repeating request");
                        // The repeating request goes out first with an idle trigger, so only the
                        // following single capture carries START. The next applyRepeatingRequest
                        // resets the trigger again.
                        Camera2Controller.this.reapplyRepeatingRequest();
                        Camera2Controller.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                        // If no lock arrives within focusTimeoutMs, the reset task restores
                        // default metering. A successful lock cancels it in onAutoFocusEnd.
                        Camera2Controller.this.mHandler.getHandler().postDelayed(Camera2Controller.this.focusResetTask, (long)Camera2Controller.this.focusTimeoutMs);

                        try {
                            Camera2Controller.this.logInfo("trigger auto focus and send capture request");
                            Camera2Controller.this.captureWithBuilder(Camera2Controller.this.requestBuilder, (CameraCaptureSession.CaptureCallback)null);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Camera2Controller.this.cameraEvent.logFocusTime(Camera2Controller.this.cameraId, false);
                            Camera2Controller.this.cameraEvent.reportFocusFailed(Camera2Controller.this.cameraId, true);
                            Camera2Controller.this.onAutoFocusEnd(false);
                        }

                        Camera2Controller.this.mCameraCallbacks.dispatchOnFocusStart(gesture, point);
                    } else {
                        Camera2Controller.this.logError("startAutoFocus: Error calling autoFocus viewWidth is null!");
                        Camera2Controller.this.cameraEvent.logFocusTime(Camera2Controller.this.cameraId, false);
                        Camera2Controller.this.onAutoFocusEnd(false);
                    }
                } else {
                    Camera2Controller.this.cameraEvent.logFocusTime(Camera2Controller.this.cameraId, false);
                }

            }
        });
    }

    /**
     * Runs on mHandler's thread. It clears each supported region kind with the zero-weight region,
     * reselects the default AF mode and re-sends the request. It does nothing without a usable
     * device, builder and characteristics.
     */
    private Runnable focusResetTask = new Runnable() {
        public void run() {
            if (Camera2Controller.this.isCameraAvailable() && Camera2Controller.this.requestBuilder != null && Camera2Controller.this.cameraCharacteristics != null) {
                int afRegionCount = Camera2Controller.this.getCharacteristicOrDefault(Camera2Controller.this.cameraCharacteristics, CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 0);
                int aeRegionCount = Camera2Controller.this.getCharacteristicOrDefault(Camera2Controller.this.cameraCharacteristics, CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 0);
                int awbRegionCount = Camera2Controller.this.getCharacteristicOrDefault(Camera2Controller.this.cameraCharacteristics, CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 0);
                if (afRegionCount > 0) {
                    Camera2Controller.this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, Camera2Controller.zeroMeteringRegions);
                }

                if (aeRegionCount > 0) {
                    Camera2Controller.this.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, Camera2Controller.zeroMeteringRegions);
                }

                if (awbRegionCount > 0) {
                    Camera2Controller.this.requestBuilder.set(CaptureRequest.CONTROL_AWB_REGIONS, Camera2Controller.zeroMeteringRegions);
                }

                Camera2Controller.this.applyAutoFocusMode(Camera2Controller.this.requestBuilder);
                Camera2Controller.this.reapplyRepeatingRequest();
            }
        }
    };
    /**
     * The same prefix the log helpers add as a literal.
     */
    public final String logTag = "Camera2: ";

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass without a throws clause. The return
        // type lets callers write throw sneakyThrow(...) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
