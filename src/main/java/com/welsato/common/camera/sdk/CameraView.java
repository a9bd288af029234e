/*
 * Hosts a camera preview inside a FrameLayout and drives a Camera1 or Camera2 controller through
 * the Android lifecycle. initAttributes reads the XML attributes once, builds the controller, the
 * grid and gesture overlay views and the initial settings; the preview surface is created on first
 * attach and handed to the controller. ON_RESUME and ON_PAUSE from an observed Lifecycle call open
 * and close, and an open failure reported back starts a limited series of delayed retries.
 * Controller events return through CallbackDispatcher, which posts listener calls to a main-looper
 * handler and hands preview frames to a background worker. When touch is enabled, input goes to
 * pinch, scroll and tap layouts and becomes zoom, exposure, focus or capture calls.
 */
package com.welsato.common.camera.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;
import com.welsato.common.camera.sdk.config.FacingConfig;
import com.welsato.common.camera.sdk.log.CameraLogger;
import com.welsato.common.camera.sdk.shader.ShaderProvider;
import com.welsato.common.camera.sdk.sound.CameraActionSound;
import com.welsato.common.camera.sdk.sound.ShutterSound;
import com.welsato.common.camera.sdk.camerapreview.CameraPreview;
import com.welsato.common.camera.sdk.camerapreview.GestureLayout;
import com.welsato.common.camera.sdk.camerapreview.GlSurfacePreview;
import com.welsato.common.camera.sdk.camerapreview.GridLinesLayout;
import com.welsato.common.camera.sdk.camerapreview.PinchGestureLayout;
import com.welsato.common.camera.sdk.camerapreview.ScrollGestureLayout;
import com.welsato.common.camera.sdk.camerapreview.SurfacePreview;
import com.welsato.common.camera.sdk.camerapreview.TapGestureLayout;
import com.welsato.common.camera.sdk.camerapreview.TexturePreview;
import com.welsato.common.camera.sdk.option.APILevel;
import com.welsato.common.camera.sdk.option.Audio;
import com.welsato.common.camera.sdk.option.CameraOption;
import com.welsato.common.camera.sdk.option.Facing;
import com.welsato.common.camera.sdk.option.Flash;
import com.welsato.common.camera.sdk.option.Gesture;
import com.welsato.common.camera.sdk.option.GestureAction;
import com.welsato.common.camera.sdk.option.Grid;
import com.welsato.common.camera.sdk.option.Hdr;
import com.welsato.common.camera.sdk.option.Preview;
import com.welsato.common.camera.sdk.option.WhiteBalance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 相机有以下几种状态：
 * 0、close：正常非工作状态
 * 1、open（触发，未完成）：异步的，失败则导致onCameraError，出错时会重试open
 * 2、open（camera成功）：Camera open成功
 * 3、open出错
 */
public class CameraView extends FrameLayout implements LifecycleObserver {

    /**
     * Copy-on-write set: iteration works on a snapshot, so a listener may add or clear listeners
     * while a dispatch loop is running, and a listener added twice is kept once.
     */
    protected Set<CameraListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Iterated on the frame worker thread in dispatchFrame while it may be changed from other
     * threads, hence the copy-on-write list.
     */
    List<FrameListener> frameListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper in initAttributes; every listener notification and every open retry
     * is posted here, so they all run on the UI thread.
     */
    protected Handler handler;
    //负责frame回调的线程，这个最好不要在主线程中，否则会影响界面体验
    protected FrameWorker frameWorker;
    /**
     * The CallbackDispatcher passed to the controller and to the orientation detector; it is the
     * only path by which camera events reach this view.
     */
    protected CameraCallbacks callbacks;
    /**
     * Maps each gesture to its action. A gesture with no entry maps to null, which assignGesture
     * treats as different from NONE.
     */
    @NonNull
    private HashMap<Gesture, GestureAction> gestureActions = new HashMap<>(4);
    /**
     * Created in initAttributes before any setter runs, because most setters and getters here call
     * it without a null check.
     */
    private CameraController cameraController;
    /**
     * Null until the first onAttachedToWindow, so callers of getCameraPreview must handle null.
     */
    private CameraPreview cameraPreview;
    /**
     * Read only by createPreview. That method may overwrite it with GL_SURFACE, so after the
     * preview is built it holds the kind actually in use.
     */
    private Preview preview;
    // 是否可触摸，对焦、测光、缩放等
    private boolean touchable;
    private Lifecycle lifecycle;
    /**
     * Already combined with the API level check in setPlaySounds. The shutter and focus sounds
     * depend only on this flag.
     */
    private boolean playSounds;
    private CameraActionSound cameraActionSound;
    private boolean experimental;
    /**
     * Read from XML. Only when true is an OrientationDetector built and enabled or disabled around
     * open and close.
     */
    private boolean autoAdaptOrientation = false;
    private boolean autoRequestPermissions;
    /**
     * 0 closed, 1 open requested, 2 opened (set in dispatchOnCameraOpened), 3 open failed (set in
     * dispatchError). It is written by the lifecycle methods and by runnables on the main handler.
     */
    private int cameraState = 0;
    /**
     * Stays null until the end of initAttributes, so setTapGestureLayout does nothing if it is
     * called during construction.
     */
    private GestureAction tapAction;
    /**
     * The three gesture layouts and the grid are added as children in initAttributes. onTouchEvent
     * and assignGesture rely on them being non-null.
     */
    PinchGestureLayout pinchLayout;
    GestureLayout tapLayout;
    ScrollGestureLayout scrollLayout;
    GridLinesLayout gridLinesLayout;
    /**
     * Kept so that initPreview can apply it to a preview created after setShaderProvider was
     * called.
     */
    private ShaderProvider shaderProvider;
    /**
     * Counts delayed reopen attempts since the last close or destroy. Once it reaches 3, another
     * failure notifies onCameraReOpenFailed instead of retrying.
     */
    private int openRetryCount = 0;
    /**
     * Non-null only when autoAdaptOrientation was set at construction. The start and stop helpers
     * check both.
     */
    private OrientationDetector orientationDetector;

    public Audio getAudio() {
        return cameraController.getAudio();
    }

    public String getBizName() {
        return cameraController.getBizName();
    }

    public void setBizName(@NonNull String bizName) {
        cameraController.setBizName(bizName);
    }

    public CameraOptions getCameraOptions() {
        return cameraController.getCameraOptions();
    }

    /**
     * Returns null when the controller is absent instead of throwing.
     */
    @Nullable
    public List<Size2> getSupportPreviewSizeList() {
        return this.cameraController != null ? this.cameraController.getSupportPreviewSizeList()
                : null;
    }

    public final CameraController getCameraController() {
        return cameraController;
    }

    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }

    public float getExposureCorrection() {
        return this.cameraController.getExposureCorrectionValue();
    }

    @NonNull
    public Facing getFacing() {
        return cameraController.getFacing();
    }

    @NonNull
    public Flash getFlash() {
        return cameraController.getFlash();
    }

    public Grid getGrid() {
        return gridLinesLayout.getGridMode();
    }

    @ColorInt
    public int getGridColor() {
        return gridLinesLayout.getGridColor();
    }

    @NonNull
    public Hdr getHdr() {
        return cameraController.getHdr();
    }

    @NonNull
    public Location getLocation() {
        return cameraController.getLocation();
    }

    @Nullable
    public Size2 getPictureSize() {
        return cameraController.getPictureSize();
    }

    /**
     * Returns null until the view has a non-zero width and height, or when the controller has no
     * uncropped snapshot size. Otherwise it returns that size cropped by SnapshotCropper to the
     * view's aspect ratio, so the snapshot matches what the view shows.
     */
    @Nullable
    public Size2 getSnapshotSize() {
        Size2 sizeWithMinWidth = null;
        if (getWidth() != 0 && getHeight() != 0) {
            Size2 untypedSize = cameraController.getUncroppedSnapshotSize();
            if (untypedSize == null) {
                return null;
            } else {
                Rect crop = SnapshotCropper
                        .computeCrop(untypedSize, AspectRatio.of(getWidth(), getHeight()));
                sizeWithMinWidth = new Size2(crop.width(), crop.height());
            }
        }
        return sizeWithMinWidth;
    }

    @NonNull
    public WhiteBalance getWhiteBalance() {
        return cameraController.getWhiteBalance();
    }

    public float getZoom() {
        return cameraController.getZoomValue();
    }

    /**
     * Compares against the controller's own state, not cameraState. A controller state of 0 means
     * stopped.
     */
    private boolean isCameraClosed() {
        return this.cameraController.getState() == 0;
    }

    /**
     * Any controller state of 2 or above counts as opened. onTouchEvent uses this to swallow
     * touches before the camera is ready.
     */
    public boolean isCameraOpened() {
        return this.cameraController.getState() >= 2;
    }

    public void setCameraActionSound(CameraActionSound cameraActionSound) {
        this.cameraActionSound = cameraActionSound;
    }

    public boolean getPlaySounds() {
        return this.playSounds;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds the preview only on the first attach. Later detach and attach cycles reuse the same
     * surface.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.cameraPreview == null) {
            this.initPreview();
        }

    }

    /**
     * If no sound was set, a ShutterSound is created lazily. Playback runs through
     * FrameWorker.execute, so it stays off the calling thread.
     */
    private void playShutterSound() {
        if (getPlaySounds()) {
            if (this.cameraActionSound == null) {
                this.cameraActionSound = new ShutterSound();
            }

            FrameWorker.execute(new Runnable() {
                public void run() {
                    // Checked again inside the task because destroy sets the sound to null, and
                    // that can happen between posting and running.
                    if (CameraView.this.cameraActionSound != null) {
                        CameraView.this.cameraActionSound.playShutterSound();
                    }
                }
            });
        }

    }

    /**
     * Follows the same pattern as playShutterSound, but plays the focus sound. dispatchOnFocusEnd
     * calls it after a successful focus.
     */
    private void playFocusSound() {
        if (getPlaySounds()) {
            if (this.cameraActionSound == null) {
                this.cameraActionSound = new ShutterSound();
            }

            FrameWorker.execute(new Runnable() {
                public void run() {
                    if (CameraView.this.cameraActionSound != null) {
                        CameraView.this.cameraActionSound.playFocusSound();
                    }
                }
            });
        }

    }

    /**
     * Does nothing before layout, because a zero width or height would give an invalid aspect
     * ratio for the snapshot.
     */
    @UiThread
    public void takeSnapshot() {
        if (getWidth() != 0 && getHeight() != 0) {
            this.cameraController.takePictureSnapshot(AspectRatio.of(getWidth(), getHeight()));
        }
    }

    /**
     * One shared Runnable instance, so that removeCallbacks in retryOpen, close and destroy can
     * cancel any pending delayed reopen.
     */
    protected Runnable openTask = new Runnable() {
        public void run() {
            CameraView.this.openCamera();
        }
    };
    protected boolean resumed;
    /**
     * Called from dispatchError after cameraState has been set to 3. It retries only while the
     * view is resumed and enabled. With three retries allowed, the first open plus three reopens
     * can fail before listeners get onCameraReOpenFailed.
     */
    private void retryOpen() {
        if (this.cameraState != 1 && this.cameraState != 2 && this.resumed && this.isEnabled()) {
            if (this.openRetryCount >= 3) {
                this.handler.post(new Runnable() {
                    public void run() {
                        Iterator iterator = CameraView.this.listeners.iterator();

                        while (iterator.hasNext()) {
                            CameraListener listener = (CameraListener) iterator.next();
                            listener.onCameraReOpenFailed();
                        }

                    }
                });
            } else {
                // Each retry runs openCamera again 300 ms later. openCamera sets cameraState back
                // to 1, so another error comes back through this method.
                ++this.openRetryCount;
                this.handler.postDelayed(this.openTask, 300L);
            }
        } else {
            // If the camera was paused, disabled or is already opening, any pending retry is
            // cancelled instead.
            this.handler.removeCallbacks(this.openTask);
        }

    }

    /**
     * Runs on ON_RESUME. resumed must be set first because openCamera and retryOpen return early
     * without it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void open() {
        this.resumed = true;
        this.openCamera();
    }

    /**
     * Stops early when paused, disabled or lacking camera permission. In that case cameraState
     * stays as it was and no controller start happens. The preview is resumed before the
     * permission check, so it may run even when the camera is not started.
     */
    protected void openCamera() {
        CameraLogger.getInstance().logInfo("CameraView - open");
        if (!this.resumed) {
            return;
        }
        if (!this.isEnabled()) {
            return;
        }
        if (cameraPreview != null) {
            cameraPreview.onResume();
        }
        if (!this.prepareAudio(this.getAudio())) {
            return;
        }
        startOrientationDetector();
        this.cameraController.start();
        // Set after start. Open results are posted to the main handler, so dispatchOnCameraOpened
        // and dispatchError run later and see state 1 when called from the UI thread.
        this.cameraState = 1;
    }

    /**
     * Gives the controller the current display offset and device orientation before start. Later
     * changes reach the controller through the dispatcher, which the detector got at construction.
     */
    private void startOrientationDetector() {
        if (autoAdaptOrientation && orientationDetector != null) {
            orientationDetector.enable(getContext());
            cameraController.setDisplayOffset(orientationDetector.getDisplayOffset());
            cameraController.setDeviceOrientation(orientationDetector.getDeviceOrientation());
        }
    }

    private void stopOrientationDetector() {
        if (autoAdaptOrientation && orientationDetector != null) {
            orientationDetector.disable();
        }
    }

    /**
     * Runs on ON_PAUSE. It clears the retry budget and cancels any pending openTask before
     * stopping the controller, so a queued retry cannot reopen the camera after the pause.
     */
    @UiThread
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void close() {
        this.resumed = false;
        this.stopOrientationDetector();
        this.openRetryCount = 0;
        this.cameraState = 0;
        this.handler.removeCallbacks(this.openTask);
        CameraLogger.getInstance().logInfo("CameraView - close");
        this.cameraController.stop();
        if (cameraPreview != null) {
            cameraPreview.onPause();
        }
    }

    /**
     * Runs on ON_DESTROY. It removes this view's queued frame tasks and drops all listeners and
     * the sound before destroying the controller, so no late callback reaches a listener.
     */
    @UiThread
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        CameraLogger.getInstance().logInfo("CameraView destroy enter");
        this.resumed = false;
        this.openRetryCount = 0;
        this.cameraState = 0;
        this.handler.removeCallbacks(this.openTask);
        // Frame tasks are posted under this view's hashCode in dispatchFrame, so only this view's
        // tasks are removed from the shared worker.
        this.frameWorker.removeTasks(hashCode());
        this.clearCameraListeners();
        this.cameraActionSound = null;
        this.clearFrameListeners();
        this.cameraController.destroy();
        if (this.cameraPreview != null) {
            this.cameraPreview.onDestroy();
        }

    }

    /**
     * Returns 0 when the context is not an Activity. Otherwise it combines the rotation with the
     * display size to find whether the device's natural orientation is portrait.
     */
    private int getScreenOrientation() {
        WindowManager wm =
                getContext() instanceof Activity ? ((Activity) getContext()).getWindowManager()
                        : null;
        if (wm == null) {
            return 0;
        } else {
            int rotation = wm.getDefaultDisplay().getRotation();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int orientation;
            // A portrait size at rotation 0 or 180, or a landscape size at 90 or 270, means a
            // naturally portrait device. For example, a rotation of 90 on a 1080x1920 display
            // means a naturally landscape device, so the else branch returns PORTRAIT.
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width
                    || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
                switch (rotation) {
                    case Surface.ROTATION_0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        CameraLogger.getInstance().logError("Unknown screen orientation. Defaulting to portrait.");
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            } else {
                // On a naturally landscape device, each rotation maps one quarter-turn away from
                // the portrait table above.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    default:
                        CameraLogger.getInstance().logError("Unknown screen orientation. Defaulting to landscape.");
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }

            return orientation;
        }
    }


    /**
     * Creates the preview from the preview field, applies any stored shader provider and hands the
     * surface to the controller. The controller must receive it before open can render.
     */
    void initPreview() {
        this.cameraPreview = this.createPreview(this.getContext(), this);
        if (this.cameraPreview != null) {
            this.cameraPreview.setShaderProvider(this.shaderProvider);
        }
        this.cameraController.setPreview(this.cameraPreview);
    }


    /**
     * Returning true takes every touch from the overlay children, so they never see events
     * directly. onTouchEvent then decides which layout handles each one.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //Normal gestures are handled by this viewGroup.
        return touchable;
    }

    public void setIsTouchable(boolean isTouchable) {
        this.touchable = isTouchable;
    }

    /**
     * Only has an effect before the first attach, because createPreview runs only while
     * cameraPreview is null.
     */
    public void setPreview(@NonNull Preview preview) {
        this.preview = preview;
    }

    public void setDisplayOffset(int displayOffset) {
        this.cameraController.setDisplayOffset(displayOffset);
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.cameraController.setDisplayOrientation(displayOrientation);
    }

    public void setFacing(@NonNull Facing facing) {
        this.cameraController.setFacing(facing);
    }

    public void setFlash(@NonNull Flash flash) {
        this.cameraController.setFlash(flash);
    }

    public void setGrid(@NonNull Grid grid) {
        this.gridLinesLayout.setGridMode(grid);
    }

    public void setGridColor(int color) {
        this.gridLinesLayout.setGridColor(color);
    }

    public void setHdr(@NonNull Hdr hdr) {
        this.cameraController.setHdr(hdr);
    }

    public void setLocation(@Nullable Location location) {
        this.cameraController.setLocation(location);
    }

    public void setPictureRotation(int pictureRotation) {
        this.cameraController.setPictureRotation(pictureRotation);
    }

    public void setPictureSize(@NonNull SizeSelector selector) {
        this.cameraController.setPictureSizeSelector(selector);
    }

    public void setPreviewStreamSize(@NonNull SizeSelector selector) {
        this.cameraController.setPreviewStreamSizeSelector(selector);
    }

    public void setRealTimeYuvFrameFormat(int callbackFormat) {
        if (this.cameraController != null) {
            this.cameraController.setRealTimeYuvFrameFormat(callbackFormat);
        }
    }

    public void setSnapshotMaxHeight(int maxHeight) {
        this.cameraController.setSnapshotMaxHeight(maxHeight);
    }

    public void setSnapshotMaxWidth(int maxWidth) {
        this.cameraController.setSnapshotMaxWidth(maxWidth);
    }

    public void setWhiteBalance(@NonNull WhiteBalance whiteBalance) {
        this.cameraController.setWhiteBalance(whiteBalance);
    }

    public void setYuvPictureFormat(int format) {
        if (this.cameraController != null) {
            this.cameraController.setYuvPictureFormat(format);
        }
    }

    public void setShaderProvider(ShaderProvider shaderProvider) {
        this.shaderProvider = shaderProvider;
        if (this.cameraPreview != null) {
            this.cameraPreview.setShaderProvider(shaderProvider);
        }
    }

    /**
     * Uses the facing stored in the shared FacingConfig when one is present. Otherwise it falls
     * back to the platform default for the context.
     */
    private Facing defaultFacing(Context context) {
        return FacingConfig.getInstance().getFacing() != null ? FacingConfig.getInstance().getFacing()
                : Facing.DEFAULT(context);
    }

    /**
     * Sounds below API 16 are turned off here. The controller is always told false; this view
     * plays shutter and focus sounds itself through onShutter and dispatchOnFocusEnd.
     */
    public void setPlaySounds(boolean playSounds) {
        this.playSounds = playSounds && Build.VERSION.SDK_INT >= 16;
        this.cameraController.setPlaySounds(false);
    }

    /**
     * Swaps in a custom tap layout. It is added last among the children, so it draws on top.
     * Reassigning TAP then recomputes whether the new layout is active.
     */
    public void setTapGestureLayout(GestureLayout layout) {
        if (this.tapAction != null) {
            if (this.tapLayout != null) {
                this.removeView(this.tapLayout);
            }
            this.tapLayout = layout;
            this.addView(layout);
            this.assignGesture(Gesture.TAP, tapAction);
        }
    }

    /**
     * Records the action only if the gesture accepts it. Otherwise it assigns NONE through a
     * recursive call, but still returns false to the caller.
     */
    public boolean assignGesture(@NonNull Gesture gesture, @NonNull GestureAction action) {
        GestureAction none = GestureAction.NONE;
        boolean result = gesture.isAssignableTo(action);
        if (result) {
            this.gestureActions.put(gesture, action);
            switch (gesture) {
                case PINCH:
                    this.pinchLayout
                            .setActive(this.gestureActions.get(Gesture.PINCH) != none);
                    break;
                case TAP:
                case LONG_TAP:
                    // TAP and LONG_TAP share one layout, so it is active if either maps to
                    // something other than NONE. Right after TAP is set in initAttributes,
                    // LONG_TAP maps to null and still counts as active.
                    this.tapLayout.setActive(
                            this.gestureActions.get(Gesture.TAP) != none || this.gestureActions
                                    .get(Gesture.LONG_TAP) != none);
                    break;
                case SCROLL_HORIZONTAL:
                case SCROLL_VERTICAL:
                    this.scrollLayout.setActive(
                            this.gestureActions.get(Gesture.SCROLL_HORIZONTAL) != none
                                    || this.gestureActions.get(Gesture.SCROLL_VERTICAL) != none);
                    break;
                default:
                    break;
            }
        } else {
            // A rejected action turns into NONE, so the layout's active state is recomputed rather
            // than left as it was.
            this.assignGesture(gesture, none);
        }
        return result;
    }

    /**
     * Clamps to the 0..1 range used throughout: 1.5 becomes 1.0 and -0.2 becomes 0.0. No fingers
     * are given and listeners are not notified for this call.
     */
    public void setZoom(float zoom) {
        if (zoom < 0.0F) {
            zoom = 0.0F;
        }
        if (zoom > 1.0F) {
            zoom = 1.0F;
        }
        cameraController.setZoom(zoom, null, false);
    }

    /**
     * Applies only when audio is ON. It reads the app's declared permissions and throws
     * IllegalStateException if RECORD_AUDIO is not among them. An unknown package is ignored.
     */
    private void checkRecordAudioPermission(Audio audio) {
        if (audio == Audio.ON) {
            try {
                int flags = 4096;
                PackageInfo info = this.getContext().getPackageManager()
                        .getPackageInfo(this.getContext().getPackageName(), flags);
                String[] requested = info.requestedPermissions;
                int count = info.requestedPermissions.length;

                for (int index = 0; index < count; ++index) {
                    String perm = requested[index];
                    if (perm.equals("android.permission.RECORD_AUDIO")) {
                        return;
                    }
                }

                throw new IllegalStateException("checkPermissionsManifestOrThrow");
            } catch (PackageManager.NameNotFoundException e) {
                ;
            }
        }

    }

    /**
     * Walks the ContextWrapper chain and keeps the last Activity found. Without an Activity,
     * nothing is requested.
     */
    private void requestPermissions(boolean hasVideo) {
        Context context = this.getContext();
        Activity activity;
        for (activity = null; context instanceof ContextWrapper;
             context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }

        List<String> permissions = new ArrayList();

        // Only CAMERA is ever added. With hasVideo false the array is empty.
        if (hasVideo) {
            permissions.add("android.permission.CAMERA");
        }

        if (activity != null) {
            // Goes through the reporting wrapper with request code 16. The platform's result
            // arrives in the host Activity, not here.
            requestPermissionsHooked(activity, permissions.toArray(new String[permissions.size()]),
                    16);
        }

    }

    /**
     * When the value changes while the camera is not closed, permissions are checked again first.
     * If they are missing, the camera is closed instead of applying the new audio setting.
     */
    public void setAudio(Audio audio) {
        if (audio != this.getAudio() && !this.isCameraClosed()) {
            if (this.prepareAudio(audio)) {
                this.cameraController.setAudio(audio);
            } else {
                this.close();
            }
        } else {
            this.cameraController.setAudio(audio);
        }

    }

    /**
     * Below API 23 there are no runtime permissions, so the answer is true. From 23 on, only
     * CAMERA is checked; RECORD_AUDIO is checked only against the manifest.
     */
    private boolean prepareAudio(Audio audio) {
        this.checkRecordAudioPermission(audio);
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            // Any result other than PERMISSION_GRANTED (0) means the camera permission is missing.
            boolean needsCam = this.getContext().checkSelfPermission("android.permission.CAMERA")
                    != 0;
            if (needsCam) {
                if (this.autoRequestPermissions) {
                    this.requestPermissions(needsCam);
                }

                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * 设置曝光度矫正参数值，会被限制在 {@link CameraOptions#getExposureCorrectionMinValue()}
     * 与 {@link CameraOptions#getExposureCorrectionMaxValue()} 之间。
     *
     * @param value 曝光度矫正参数值。
     */
    public void setExposureCorrection(float value) {
        // Does nothing while the controller has no options yet. With bounds -2 and 2, a value of 3
        // becomes 2. The bounds travel with the value so listeners receive them. No fingers are
        // passed and listeners are not notified for this call.
        CameraOptions options = this.getCameraOptions();
        if (options != null) {
            float max = options.getExposureCorrectionMaxValue();
            float min = options.getExposureCorrectionMinValue();
            if (value < min) {
                value = min;
            }

            if (value > max) {
                value = max;
            }

            float[] bounds = new float[] { min, max };
            this.cameraController.setExposureCorrection(value, bounds, null, false);
        }
    }

    /**
     * Removes this view from a previous lifecycle first, so ON_RESUME and ON_PAUSE are not
     * delivered twice.
     */
    public void setLifecycleOwner(@NonNull LifecycleOwner owner) {
        CameraLogger.getInstance().logInfo("CameraView - setLifecycleOwner, enter");
        if (this.lifecycle != null) {
            CameraLogger.getInstance()
                    .logInfo("CameraView - setLifecycleOwner, remove old observer");
            this.lifecycle.removeObserver(this);
        }

        // A Lifecycle replays events up to its current state for a new observer, so a lifecycle
        // that is already resumed calls open right away.
        this.lifecycle = owner.getLifecycle();
        this.lifecycle.addObserver(this);
    }

    /**
     * On touch event handler for all the gesture layouts which we forward events to.
     *
     * @param event motion event
     * @return true when the camera is not opened yet or gestures are enabled
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Before the camera opens, touches are consumed and ignored.
        if (!isCameraOpened()) {
            return true;
        }
        if (touchable) {
            CameraOptions options = this.cameraController.getCameraOptions();
            // Checks run in order pinch, then scroll, then tap, and only the first layout that
            // claims the event is dispatched. A pinch therefore never also counts as a tap.
            if (this.pinchLayout.onTouchEvent(event)) {
                CameraLogger.getInstance().logInfo("onTouchEvent, pinch!");
                this.dispatchGesture(this.pinchLayout, options);
            } else if (this.scrollLayout.onTouchEvent(event)) {
                CameraLogger.getInstance().logInfo("onTouchEvent scroll!");
                this.dispatchGesture(this.scrollLayout, options);
            } else if (this.tapLayout.onTouchEvent(event)) {
                CameraLogger.getInstance().logInfo("onTouchEvent tap!");
                this.dispatchGesture(this.tapLayout, options);
            }

            return true;
        }
        return false;
    }

    /**
     * Sends a generic option to its typed setter. An option of any other type is ignored without
     * error.
     */
    public void set(@NonNull CameraOption option) {
        if (option instanceof Audio) {
            this.setAudio((Audio) option);
        } else if (option instanceof Facing) {
            this.setFacing((Facing) option);
        } else if (option instanceof Flash) {
            this.setFlash((Flash) option);
        } else if (option instanceof Grid) {
            this.setGrid((Grid) option);
        } else if (option instanceof Hdr) {
            this.setHdr((Hdr) option);
        } else if (option instanceof WhiteBalance) {
            this.setWhiteBalance((WhiteBalance) option);
        } else if (option instanceof Preview) {
            this.setPreview((Preview) option);
        }

    }

    /**
     * Starts a focus action at the given x-y coordinates.
     *
     * @param x event x
     * @param y event y
     */
    public void focusAt(float x, float y) {
        // A threshold and compensation of zero, and a null trigger, mean dispatchOnFocusStart
        // shows no focus marker for this call.
        this.startFocusAt(x, y, 0.0D, 0.0D);
    }

    /**
     * The point must lie within the view, edges included. For example, on a 1080-wide view, x =
     * 1080 is accepted and x = 1081 throws IllegalArgumentException.
     */
    public void startFocusAt(float x, float y, double threshold, double compensation) {
        if (x >= 0.0F && x <= (float) this.getWidth()) {
            if (y >= 0.0F && y <= (float) this.getHeight()) {
                PointF p = new PointF(x, y);
                this.cameraController.startAutoFocus(null, p, threshold, compensation);
            } else {
                throw new IllegalArgumentException("y should be >= 0 and <= getHeight()");
            }
        } else {
            throw new IllegalArgumentException("x should be >= 0 and <= getWidth()");
        }
    }

    /**
     * The contains check is redundant with the Set but harmless. A listener added twice still gets
     * each event once.
     */
    public void addCameraListener(CameraListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    public void clearCameraListeners() {
        this.listeners.clear();
    }

    public void clearFrameListeners() {
        this.frameListeners.clear();
    }

    public void enableZsd() {
        this.cameraController.openZSD(true);
    }

    /**
     * Turns a recognised gesture into its assigned action. Zoom and exposure are computed by the
     * layout from the current value within the allowed range, and the controller is called only
     * when the value changed, with notify set to true.
     */
    private void dispatchGesture(GestureLayout layout, CameraOptions options) {
        Gesture gesture = layout.getGestureType();
        GestureAction action = this.gestureActions.get(gesture);
        PointF[] points = layout.getPoints();
        switch (action) {
            case CAPTURE:
                this.cameraController.takePicture();
                break;
            case FOCUS:
            case FOCUS_WITH_MARKER:
                // The first touch point of the layout is used as the focus point, and the gesture
                // is passed so the end callback knows whether to draw a marker.
                this.cameraController.startAutoFocus(gesture, points[0]);
                break;
            case ZOOM:
                float zoom = this.cameraController.getZoomValue();
                // Zoom is always limited to 0..1, matching setZoom and the bounds reported in
                // dispatchOnZoomChanged.
                float newZoom = layout.computeValue(zoom, 0.0F, 1.0F);
                if (newZoom != zoom) {
                    this.cameraController.setZoom(newZoom, points, true);
                }
                break;
            case EXPOSURE_CORRECTION:
                float EC = this.cameraController.getExposureCorrectionValue();
                float ECMin = options.getExposureCorrectionMinValue();
                float ECMax = options.getExposureCorrectionMaxValue();
                // The exposure range comes from the camera options read in onTouchEvent.
                float newEC = layout.computeValue(EC, ECMin, ECMax);
                if (newEC != EC) {
                    float[] bounds = new float[] { ECMin, ECMax };
                    this.cameraController.setExposureCorrection(newEC, bounds, points, true);
                }
            case NONE:
        }
    }

    /**
     * Both constructors pass no API override and false for both YUV defaults, so the XML
     * attributes alone decide these values.
     */
    public CameraView(Context context) {
        super(context, (AttributeSet) null);
        this.initAttributes(context, (AttributeSet) null, (APILevel) null, false, false);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs, (APILevel) null, false, false);
    }

    /**
     * *************** LAYOUT **************** *
     */

    @SuppressLint("WrongCall")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the controller knows a preview size, the view measures like a plain FrameLayout.
        // After that, a requestLayout posted from onCameraPreviewStreamSizeChanged lets this
        // method fit the view to the preview's aspect ratio.
        Size2 preview = this.cameraController.getPreviewSizeForView();
        if (preview == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthValue = MeasureSpec.getSize(widthMeasureSpec);
            int heightValue = MeasureSpec.getSize(heightMeasureSpec);
            float previewWidth = preview.getWidth();
            float previewHeight = preview.getHeight();
            CameraLogger.getInstance().logInfo("cameraView onMeasure: "+previewWidth+"X"+previewHeight);
            int viewWidth = widthValue;
            int viewHeight = heightValue;
            // Read only in the cropping branch to see whether a side was declared MATCH_PARENT.
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            // When the preview is not cropping, EXACTLY is downgraded to AT_MOST
            // so the view can shrink to the preview's aspect ratio instead of
            // being stretched. When cropping, an AT_MOST side whose layout param is MATCH_PARENT
            // is promoted to EXACTLY so the view fills the parent and the preview is cropped.
            if (!this.cameraPreview.isCropping()) {
                if (widthMode == MeasureSpec.EXACTLY) {
                    widthMode = MeasureSpec.AT_MOST;
                }

                if (heightMode == MeasureSpec.EXACTLY) {
                    heightMode = MeasureSpec.AT_MOST;
                }
            } else {
                if (widthMode == MeasureSpec.AT_MOST && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    widthMode = MeasureSpec.EXACTLY;
                }

                if (heightMode == MeasureSpec.AT_MOST && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightMode = MeasureSpec.EXACTLY;
                }
            }

            // With both sides exact, the parent's size is used and the preview shows as letterbox
            // or crop inside it.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
                // With no constraints at all, the view takes the preview's own pixel size.
                super.onMeasure(MeasureSpec
                        .makeMeasureSpec((int) previewWidth, MeasureSpec.EXACTLY), MeasureSpec
                        .makeMeasureSpec((int) previewHeight, MeasureSpec.EXACTLY));
            } else {
                // ratio is height over width. For a 1080x1920 preview it is about 1.778.
                float ratio = previewHeight / previewWidth;
                if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
                    if (widthMode == MeasureSpec.UNSPECIFIED) {
                        // Only one side is free, so it is derived from the other: a height of 1920
                        // with ratio 1.778 gives a width of 1080.
                        viewWidth = (int) ((float) heightValue / ratio);
                    } else {
                        viewHeight = (int) ((float) widthValue * ratio);
                    }

                    super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                } else if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                    // Both sides are at most: the limiting side is kept and the other is shrunk.
                    // For a 1080x1800 limit and ratio 1.778, desiredRatio 1.667 is smaller, so the
                    // width becomes (int)(1800 / 1.778) = 1012.
                    float desiredRatio = (float) heightValue / (float) widthValue;
                    if (desiredRatio >= ratio) {
                        viewHeight = (int) ((float) widthValue * ratio);
                    } else {
                        viewWidth = (int) ((float) heightValue / ratio);
                    }

                    super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                } else {
                    // One side is exact and the other at most: the at-most side follows the ratio
                    // but never goes past its limit. With an exact width of 1080, ratio 1.778 and
                    // at most 2400 for height, the height becomes min(1920, 2400) = 1920.
                    boolean widthIsAtMost = widthMode == MeasureSpec.AT_MOST;
                    if (widthIsAtMost) {
                        viewWidth = Math.min((int) ((float) heightValue / ratio), viewWidth);
                    } else {
                        viewHeight = Math.min((int) ((float) widthValue * ratio), viewHeight);
                    }

                    super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    /**
     * API2 builds a Camera2Controller, which also takes the YUV flags. Any other level builds a
     * Camera1Controller, which ignores them.
     */
    protected CameraController createController(
            Facing facing,
            CameraCallbacks callbacks,
            APILevel apiLevel,
            boolean needRealtimeYuvFrame,
            boolean needRawYuvPicture) {
        return (apiLevel == APILevel.API2
                ? new Camera2Controller(this.getContext(),
                facing,
                needRealtimeYuvFrame,
                needRawYuvPicture,
                callbacks)
                : new Camera1Controller(facing, callbacks));
    }

    /**
     * TEXTURE needs hardware acceleration. Without it, control falls through to the default
     * branch, and the field is overwritten to GL_SURFACE so it records the kind actually created.
     */
    protected CameraPreview createPreview(Context context, ViewGroup parent) {
        CameraLogger.getInstance().logInfo("camera - preview:isHardwareAccelerated:"+isHardwareAccelerated());
        switch (this.preview) {
            case SURFACE:
                return new SurfacePreview(context, parent, null);
            case TEXTURE:
                if (this.isHardwareAccelerated()) {
                    return new TexturePreview(context, parent, null);
                }
            default:
                this.preview = Preview.GL_SURFACE;
                return new GlSurfacePreview(context, parent, null);
        }
    }

    /**
     * The order matters: the controller and handler are created before the child views, and both
     * exist before the initial setters and assignGesture run, because those setters call into
     * them.
     */
    private void initAttributes(
            Context context,
            AttributeSet attrs,
            APILevel overrideAPILevel,
            boolean overrideNeedRealtimeYuvFrame,
            boolean overrideNeedRawYuvPicture) {
        this.setWillNotDraw(false);
        @SuppressLint("ResourceType") TypedArray ta =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.CameraView, 0, 0);
        // Playing sounds defaults to on unless the layout turns it off.
        boolean playSounds = ta.getBoolean(R.styleable.CameraView_cameraPlaySounds, true);
        boolean openZsd = ta.getBoolean(R.styleable.CameraView_cameraOpenZsd, false);
        this.autoAdaptOrientation =
                ta.getBoolean(R.styleable.CameraView_cameraAutoAdaptScreenOrientation, false);
        int displayOrientation =
                ta.getInteger(R.styleable.CameraView_cameraDisplayOrientation, -1);
        float zoom = ta.getFloat(R.styleable.CameraView_cameraZoom, 0.0F);
        this.experimental = ta.getBoolean(R.styleable.CameraView_cameraExperimental, false);
        this.preview = Preview.fromValue(ta
                .getInteger(R.styleable.CameraView_cameraPreview, Preview.DEFAULT.value()));
        this.autoRequestPermissions =
                ta.getBoolean(R.styleable.CameraView_cameraAutoRequestPermissions, false);
        // When the attribute is present its value is used. Otherwise the facing comes from
        // defaultFacing, since getInteger falls back to its default only when the attribute is
        // absent.
        Facing facing = ta.hasValue(R.styleable.CameraView_cameraFacing) ? Facing
                .fromValue(ta.getInteger(R.styleable.CameraView_cameraFacing, Facing.BACK.value()))
                : Facing.fromValue(ta.getInteger(
                        R.styleable.CameraView_cameraFacing,
                        this.defaultFacing(context).value()));
        Flash flash = Flash
                .fromValue(ta.getInteger(R.styleable.CameraView_cameraFlash, Flash.DEFAULT.value()));
        Grid grid =
                Grid.fromValue(ta.getInteger(R.styleable.CameraView_cameraGrid, Grid.DEFAULT.value()));
        int gridColor =
                ta.getColor(R.styleable.CameraView_cameraGridColor, GridLinesLayout.DEFAULT_COLOR);
        WhiteBalance whiteBalance =
                WhiteBalance.fromValue(ta.getInteger(R.styleable.CameraView_cameraWhiteBalance,
                        WhiteBalance.DEFAULT.value()));
        Hdr hdr = Hdr
                .fromValue(ta.getInteger(R.styleable.CameraView_cameraHdr, Hdr.DEFAULT.value()));
        // Each size attribute present adds one selector, and all of them are combined with AND
        // below. For example, a minimum width of 1280 plus biggest keeps the largest size at least
        // 1280 wide.
        List<SizeSelector> pictureSizeSelectors = new ArrayList(3);
        if (ta.hasValue(R.styleable.CameraView_cameraPictureSizeMinWidth)) {
            pictureSizeSelectors.add(SizeSelectors.minWidth(ta
                    .getInteger(R.styleable.CameraView_cameraPictureSizeMinWidth, 0)));
        }

        if (ta.hasValue(R.styleable.CameraView_cameraPictureSizeMaxWidth)) {
            pictureSizeSelectors.add(SizeSelectors.maxWidth(ta
                    .getInteger(R.styleable.CameraView_cameraPictureSizeMaxWidth, 0)));
        }

        if (ta.hasValue(R.styleable.CameraView_cameraPictureSizeMinHeight)) {
            pictureSizeSelectors.add(SizeSelectors.minHeight(ta
                    .getInteger(R.styleable.CameraView_cameraPictureSizeMinHeight, 0)));
        }

        if (ta.hasValue(R.styleable.CameraView_cameraPictureSizeMaxHeight)) {
            pictureSizeSelectors.add(SizeSelectors.maxHeight(ta
                    .getInteger(R.styleable.CameraView_cameraPictureSizeMaxHeight, 0)));
        }

        if (ta.hasValue(R.styleable.CameraView_cameraPictureSizeMinArea)) {
            pictureSizeSelectors.add(SizeSelectors.minArea(ta
                    .getInteger(R.styleable.CameraView_cameraPictureSizeMinArea, 0)));
        }

        if (ta.hasValue(R.styleable.CameraView_cameraPictureSizeMaxArea)) {
            pictureSizeSelectors.add(SizeSelectors.maxArea(ta
                    .getInteger(R.styleable.CameraView_cameraPictureSizeMaxArea, 0)));
        }

        if (ta.hasValue(R.styleable.CameraView_cameraPictureSizeAspectRatio)) {
            AspectRatio aspectRatio =
                    AspectRatio.parse(ta.getString(R.styleable.CameraView_cameraPictureSizeAspectRatio));
            float delta = 0.0F;
            pictureSizeSelectors.add(SizeSelectors.aspectRatio(aspectRatio, delta));
        }

        if (ta.getBoolean(R.styleable.CameraView_cameraPictureSizeSmallest, false)) {
            pictureSizeSelectors.add(SizeSelectors.smallest());
        }

        if (ta.getBoolean(R.styleable.CameraView_cameraPictureSizeBiggest, false)) {
            pictureSizeSelectors.add(SizeSelectors.biggest());
        }

        // With no size attributes the selector stays null, and it is passed to setPictureSize as
        // null.
        SizeSelector pictureSizeSelector = !pictureSizeSelectors.isEmpty() ? SizeSelectors
                .and(pictureSizeSelectors.toArray(new SizeSelector[0])) : null;
        // Gesture control is off unless enabled in XML. When off, touches pass through to the
        // children.
        this.touchable = ta.getBoolean(R.styleable.CameraView_cameraEnableGestureControl, false);
        GestureAction tap = GestureAction.fromValue(ta
                .getInteger(R.styleable.CameraView_cameraGestureTap,
                        GestureAction.DEFAULT_TAP.value()));
        GestureAction longTap = GestureAction.fromValue(ta
                .getInteger(R.styleable.CameraView_cameraGestureLongTap,
                        GestureAction.DEFAULT_LONG_TAP.value()));
        GestureAction pinch = GestureAction.fromValue(ta
                .getInteger(R.styleable.CameraView_cameraGesturePinch,
                        GestureAction.DEFAULT_PINCH.value()));
        GestureAction scrollHorizontal = GestureAction.fromValue(ta
                .getInteger(R.styleable.CameraView_cameraGestureScrollHorizontal,
                        GestureAction.DEFAULT_SCROLL_HORIZONTAL.value()));
        GestureAction scrollVertical = GestureAction.fromValue(ta.getInteger(
                R.styleable.CameraView_cameraGestureScrollVertical,
                GestureAction.DEFAULT_SCROLL_VERTICAL.value()));
        // An explicit API level from the caller wins. Otherwise the XML engine attribute is used,
        // falling back to a default that may depend on the hardware level.
        APILevel engine;
        if (overrideAPILevel != null) {
            engine = overrideAPILevel;
        } else {
            boolean autoChooseByHal = ta.getBoolean(
                    R.styleable.CameraView_cameraAutoChooseAPIByHalLevel, false);
            engine = APILevel.fromValue(ta.getInteger(
                    R.styleable.CameraView_cameraEngine,
                    APILevel.DEFAULT(context, autoChooseByHal).value()));
        }

        boolean needRealtimeYuvFrame = ta
                .getBoolean(R.styleable.CameraView_cameraNeedRealtimeYuvFrame,
                        overrideNeedRealtimeYuvFrame);
        boolean needRawYuvPicture =
                ta.getBoolean(R.styleable.CameraView_cameraNeedRawYUVPicture,
                        overrideNeedRawYuvPicture);
        ta.recycle();
        // Created before the controller, which keeps it to report every camera event back to this
        // view.
        this.callbacks = new CallbackDispatcher();
        this.cameraController = this.createController(facing,
                this.callbacks,
                engine,
                needRealtimeYuvFrame,
                needRawYuvPicture);
        // Must exist before open, close or any dispatcher callback, since each of them posts to it
        // or removes from it.
        this.handler = new Handler(Looper.getMainLooper());
        this.frameWorker = FrameWorker.get("FrameProcessorsWorker");
        // 初始化子View
        this.gridLinesLayout = new GridLinesLayout(context);
        this.pinchLayout = new PinchGestureLayout(context);
        this.tapLayout = new TapGestureLayout(context);
        this.scrollLayout = new ScrollGestureLayout(context);
        // Children are added in this order, so the grid is drawn lowest and the scroll layout on
        // top.
        this.addView(this.gridLinesLayout);
        this.addView(this.pinchLayout);
        this.addView(this.tapLayout);
        this.addView(this.scrollLayout);

        // Apply the initial settings.
        this.setPlaySounds(playSounds);
        // Setting these after the controller exists pushes the XML values into it. The grid values
        // go to the grid layout instead.
        this.setFacing(facing);
        this.setFlash(flash);
        this.setWhiteBalance(whiteBalance);
        this.setGrid(grid);
        this.setGridColor(gridColor);
        this.setHdr(hdr);
        this.setZoom(zoom);
        // May pass null when no size attribute was given.
        this.setPictureSize(pictureSizeSelector);
        this.setDisplayOrientation(displayOrientation);

        if (openZsd) {
            this.enableZsd();
        }
        // Stored before assignGesture so that setTapGestureLayout can reapply it later.
        this.tapAction = tap;
        this.assignGesture(Gesture.TAP, tapAction);
        this.assignGesture(Gesture.LONG_TAP, longTap);
        this.assignGesture(Gesture.PINCH, pinch);
        this.assignGesture(Gesture.SCROLL_HORIZONTAL, scrollHorizontal);
        this.assignGesture(Gesture.SCROLL_VERTICAL, scrollVertical);

        // Black shows while the preview surface is not yet drawing and around any letterboxed
        // preview.
        setBackgroundColor(Color.BLACK);
        // The detector is built only here, so changing autoAdaptOrientation later has no effect.
        if (autoAdaptOrientation) {
            orientationDetector = new OrientationDetector(context, this.callbacks);
        }
    }

    /**
     * A static wrapper marked with proxy annotations that sends a permission request through the
     * privacy reporter. The request reaches the Activity only when the reporter's first result is
     * non-zero. It requires API 23, which prepareAudio ensures before calling it.
     */
    @Proxy
    @TargetClass
    public static void requestPermissionsHooked(Activity activity, String[] permissions, int requestCode) {
        boolean needReport = PrivacyStrategy.getInstance().isAlarmEnabled();
        int scene = SceneManager.getInstance().getScene();
        int reportStatus = 0;
        String message = "\u884c\u4e3a\u4e0a\u62a5";
        try {
            // The triple carries whether to request (first), whether to report with which message
            // (second), and a third value that is unused here.
            Triple<Integer, Pair<Boolean, String>, Object> triple =
                    BehaviorReporter.report(10112, scene, "void", permissions, requestCode);
            needReport = triple.getSecond().getFirst().booleanValue();
            message = triple.getSecond().getSecond();
            // A non-zero first value lets the real request through and marks the report status as
            // 1.
            if (triple.getFirst().intValue() != 0) {
                activity.requestPermissions(permissions, requestCode);
                reportStatus = 1;
            }
            // When the reporter says no report is needed, the method returns without sending an
            // event.
            if (!needReport) {
                return;
            }
        } catch (Throwable th) {
            // Any failure in reporting or requesting is logged. If the logging itself fails, the
            // event is reported with status 0 when needed and the logging error is rethrown.
            try {
                HookLog.logError(th);
            } catch (Throwable logFailure) {
                if (needReport) {
                    PrivacyEventReporter.report("Activity", "requestPermissions", 10112, scene, 0, message);
                }
                throw logFailure;
            }
            // After a logged failure, an event is still reported with status 0 unless reporting
            // was turned off.
            if (!needReport) {
                return;
            }
            reportStatus = 0;
        }
        // Reached after success or a logged failure, with status 1 only if the request was
        // actually made.
        PrivacyEventReporter.report("Activity", "requestPermissions", 10112, scene, reportStatus, message);
    }

    /**
     * Receives controller events from whatever thread the controller uses. Listener calls are
     * posted to the main handler and frames go to the frame worker, so listeners never run on the
     * camera thread.
     */
    private class CallbackDispatcher implements CameraCallbacks {
        private CallbackDispatcher() {
        }

        public void dispatchOnCameraOpened(
                final CameraOptions options) {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    // Moving to state 2 here ends the retry cycle, because retryOpen skips states
                    // 1 and 2.
                    CameraView.this.cameraState = 2;
                    Iterator iterator = CameraView.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        CameraListener listener = (CameraListener) iterator.next();
                        listener.onCameraOpened(options);
                    }

                }
            });
        }

        public void dispatchOnCameraClosed() {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    Iterator iterator = CameraView.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        CameraListener listener = (CameraListener) iterator.next();
                        listener.onCameraClosed();
                    }

                }
            });
        }

        /**
         * A new preview stream size changes what onMeasure computes, so layout is requested on the
         * main thread.
         */
        public void onCameraPreviewStreamSizeChanged() {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    CameraView.this.requestLayout();
                }
            });
        }

        /**
         * Both the controller's request and this view's playSounds flag must be true for the
         * shutter sound to play.
         */
        public void onShutter(boolean shouldPlaySound) {
            if (shouldPlaySound && CameraView.this.getPlaySounds()) {
                CameraView.this.playShutterSound();
            }

        }

        /**
         * Called by the orientation detector. It is not posted to the handler, so it runs on
         * whatever thread the detector uses.
         */
        public void onDeviceOrientationChanged(int deviceOrientation) {
            CameraLogger.getInstance().logInfo("onDeviceOrientationChanged deviceOrientation:  " + deviceOrientation);
            CameraView.this.cameraController.setDeviceOrientation(deviceOrientation);
        }

        public void dispatchOnPictureTaken(final PictureResult result) {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    Iterator iterator = CameraView.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        CameraListener cl = (CameraListener) iterator.next();
                        cl.onPictureTaken(result);
                    }

                }
            });
        }


        /**
         * With no frame listeners the frame is released at once. Otherwise every listener gets the
         * same frame on the worker thread, in list order.
         */
        public void dispatchFrame(final Frame frame) {
            if (CameraView.this.frameListeners.isEmpty()) {
                frame.release();
            } else {
                // Tagged with this view's hashCode so that destroy can remove tasks still queued.
                CameraView.this.frameWorker.post(CameraView.this.hashCode(),
                        new Runnable() {
                            @SuppressLint("WrongCall")
                            public void run() {
                                Iterator iterator = CameraView.this.frameListeners.iterator();

                                while (iterator.hasNext()) {
                                    FrameListener listener = (FrameListener) iterator.next();
                                    listener.onFrame(frame);
                                }

                                // Released after the last listener returns, so a listener that
                                // needs the frame's data later must copy it first.
                                frame.release();
                            }
                        });
            }

        }

        /**
         * Only an error during an open attempt (state 1) moves to state 3 and triggers retryOpen.
         * Listeners get onCameraError for every error, including errors that start a retry.
         */
        public void dispatchError(final CameraException exception) {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    if (CameraView.this.cameraState == 1) {
                        CameraView.this.cameraState = 3;
                        CameraView.this.retryOpen();
                    }

                    Iterator iterator = CameraView.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        CameraListener cl = (CameraListener) iterator.next();
                        cl.onCameraError(exception);
                    }

                }
            });
        }

        public void dispatchOnZoomChanged(final float newValue, final PointF[] fingers) {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    Iterator iterator = CameraView.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        CameraListener cl = (CameraListener) iterator.next();
                        // Reports the fixed 0..1 zoom bounds that setZoom and dispatchGesture use.
                        cl.onZoomChanged(newValue, new float[] { 0.0F, 1.0F }, fingers);
                    }

                }
            });
        }

        /**
         * The bounds passed in are forwarded unchanged. They come from the camera options at the
         * time of the change.
         */
        public void dispatchOnExposureCorrectionChanged(
                final float newValue,
                final float[] bounds,
                final PointF[] fingers) {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    Iterator iterator = CameraView.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        CameraListener cl = (CameraListener) iterator.next();
                        cl.onExposureCorrectionChanged(newValue, bounds, fingers);
                    }

                }
            });
        }

        public void dispatchOnFocusStart(final Gesture trigger, final PointF where) {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    // The marker is drawn only for focus started by a gesture mapped to
                    // FOCUS_WITH_MARKER. focusAt passes a null trigger, so it never shows one.
                    if (trigger != null
                            && CameraView.this.gestureActions.get(trigger)
                            == GestureAction.FOCUS_WITH_MARKER) {
                        CameraView.this.tapLayout.onFocusStart(where);
                    }

                    Iterator iterator = CameraView.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        CameraListener cl = (CameraListener) iterator.next();
                        cl.onFocusStart(where);
                    }

                }
            });
        }

        public void dispatchOnFocusEnd(
                final Gesture trigger,
                final boolean success,
                final PointF where) {
            CameraView.this.handler.post(new Runnable() {
                public void run() {
                    // The focus sound plays only on success and when sounds are on. The marker is
                    // then closed and listeners are notified in that order.
                    if (success && CameraView.this.getPlaySounds()) {
                        CameraView.this.playFocusSound();
                    }

                    if (trigger != null
                            && CameraView.this.gestureActions.get(trigger)
                            == GestureAction.FOCUS_WITH_MARKER) {
                        CameraView.this.tapLayout.onFocusEnd(success);
                    }

                    Iterator iterator = CameraView.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        CameraListener listener = (CameraListener) iterator.next();
                        listener.onFocusEnd(success, where);
                    }

                }
            });
        }
    }

}
