/*
 * Drives a camera preview through an OpenGL surface and feeds each frame to a liveness or
 * recording task. The camera streams into an external texture, whose frame-available callback
 * requests a render. On the GL thread, each render draws that texture through STGLRender into an
 * RGBA buffer, runs the task on the pixels, and draws the returned texture to the surface. Camera
 * switches and preview-size changes set mCameraChanging, stop the preview on the calling thread,
 * and finish their GL work in queued events. startRender must run before rendering or size changes
 * do anything, since both return early while mGLRender is null.
 */
package com.ss.android.bytedcert.labcv.smash.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.bytedcert.labcv.smash.camera.CameraProxy;
import com.ss.android.bytedcert.labcv.smash.glutils.GlUtil;
import com.ss.android.bytedcert.labcv.smash.glutils.OpenGLUtils;
import com.ss.android.bytedcert.labcv.smash.glutils.TextureRotationUtil;
import com.ss.android.bytedcert.labcv.smash.task.FaceLiveness;
import com.ss.android.bytedcert.labcv.smash.task.ReflectionLiveness;
import com.ss.android.bytedcert.labcv.smash.task.Task;
import com.ss.android.bytedcert.labcv.smash.task.VideoLiveness;
import com.ss.android.bytedcert.labcv.smash.task.VideoRecordTask;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.manager.MonitorManager;
import com.ss.android.bytedcert.model.LiveInfo;
import com.ss.android.bytedcert.utils.Accelerometer;
import com.ss.android.bytedcert.utils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraDisplay implements GLSurfaceView.Renderer {

    private String TAG = "CameraDisplay";

    private GLSurfaceView mGlSurfaceView;
    private STGLRender mGLRender;

    public CameraProxy mCameraProxy;

    private int mImageHeight;
    private int mImageWidth;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Id of the external texture the camera writes into; -1 means none exists, and setUpCamera
     * then creates a new one with its SurfaceTexture.
     */
    protected int mTextureId = -1;
    private int mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private FloatBuffer mTextureBuffer;
    private ByteBuffer mRGBABuffer;
    /**
     * True while a switch or size change is pending; it blocks render requests and drawing until
     * the queued GL work clears it.
     */
    private boolean mCameraChanging = false;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    public boolean mIsVideoRecord;

    private ChangePreviewSizeListener mListener;

    private BytedCertManager bytedCertManager;
    private Context mContext;

    /**
     * Index into mSupportedPreviewSizes; an index outside the list makes setUpCamera fall back to
     * 640x480.
     */
    private int mCurrentPreview = 0;
    private ArrayList<String> mSupportedPreviewSizes;

    private int[] mTextureOutId;
    private boolean mNeedSave = false;

    private boolean mIsPaused = false; //当surface destroy时不在请求render

    public static boolean DumpInputData = false;

    private long mStartTime;
    private FpsChangeListener mFpsListener;

    private int outputTextId = -1;

    private Task task = null;

    private Handler mHandler;

    public void setSaveImage() {
        mNeedSave = true;
    }

    public Task getTask() {
        return task;
    }

    /**
     * Output buffer handed to the task, sized to 4 bytes per pixel of the current image and
     * reallocated when the image size changes.
     */
    private byte[] blendBuffer = null;
    private int blendBufferW = 0;
    private int blendBufferH = 0;
    private int resizeFactor = 100;
    private String mTaskName = "";

    public int mAlgoInitFlag = 0;

    private float[] currentRotation = new float[16];

    protected void deleteTextures() {
        deleteCameraPreviewTexture();
        deleteInternalTextures();
    }

    private void deleteInternalTextures() {
        if (mTextureOutId != null) {
            GLES20.glDeleteTextures(1, mTextureOutId, 0);
            mTextureOutId = null;
        }
    }

    /**
     * Shifts the accelerometer direction down by one step with wrap-around: 0 gives 0^3 = 3, while
     * 1, 2 and 3 give 0, 1 and 2.
     */
    private int getCurrentOrientation() {
        int dir = Accelerometer.getDirection();
        int orientation;

        if ((dir - 1) < 0)
            orientation = dir ^ 3;
        else
            orientation = dir - 1;

        return orientation;
    }

    /**
     * Always returns 0, whether or not a task existed; the task is dropped so later calls see
     * null.
     */
    public int ReleaseTask() {
        if (task != null) {
            task.Release();
            task = null;
        }
        return 0;
    }

    /**
     * Returns -1 when no task exists, otherwise the task's own reset result.
     */
    public int ResetTask() {
        if (task != null) {
            return task.Reset();
        }
        return -1;
    }

    public void startRender() {
        mGLRender = new STGLRender();
        mGlSurfaceView.onResume();
    }

    private void deleteCameraPreviewTexture() {
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                    mTextureId
            }, 0);
        }
        mTextureId = -1;
    }

    /**
     * mAlgoInitFlag keeps the Init result so callers can check whether the algorithm started.
     */
    public void createVideoRecordTask() {
        task = new VideoRecordTask();
        mAlgoInitFlag = task.Init(mContext, null);
    }

    /**
     * The GL resources are freed in a queued event, because GL calls need the surface's context on
     * its thread. The camera is released on the caller's thread.
     */
    public void onPause() {
        mGlSurfaceView.queueEvent(new Runnable() {
            public void run() {
                mRGBABuffer = null;
                deleteTextures();
                mGLRender.destroyFrameBuffers();
            }
        });

        mGlSurfaceView.onPause();
        mIsPaused = true;
        mCameraProxy.releaseCamera();
    }

    public void startRecord() {
        if (task != null && task instanceof VideoRecordTask) {
            ((VideoRecordTask) task).startRecord(mImageWidth, mImageHeight);
        }
    }

    /**
     * Toggles between camera ids 0 and 1, and ignores the call on single-camera devices or while a
     * change is still pending. The old textures are deleted on the GL thread so setUpCamera builds
     * a fresh SurfaceTexture for the new camera.
     */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() == 1 || mCameraChanging) {
            return;
        }
        mCameraID = (mCameraID + 1) % 2;
        mCameraChanging = true;
        mCameraProxy.openCamera(mCameraID);
        mGlSurfaceView.queueEvent(new Runnable() {
            public void run() {
                deleteTextures();
                setUpCamera();
                mCameraChanging = false;
            }
        });
        mGlSurfaceView.requestRender();
    }

    /**
     * With RENDERMODE_WHEN_DIRTY, each camera frame draws only because this listener requests it;
     * it stays silent during camera changes so no frame is drawn from a half-rebuilt texture.
     */
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
            if (!mCameraChanging) {
                mGlSurfaceView.requestRender();
            }
        }
    };

    /**
     * Must run on the GL thread because it may create a GL texture. The size string is split at
     * 'x', the first part becoming height: "640x480" gives mImageHeight 640 and mImageWidth 480,
     * and the camera gets (640, 480). The image is therefore handled in portrait. A string without
     * 'x' makes substring throw.
     */
    private void setUpCamera() {
        if (mTextureId == -1) {
            mTextureId = OpenGLUtils.getExternalOESTextureID();
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
        }

        String previewSize = "640x480";

        if (mCurrentPreview >= 0 && mSupportedPreviewSizes.size() > mCurrentPreview) {
            previewSize = mSupportedPreviewSizes.get(mCurrentPreview);
        }

        int pos = previewSize.indexOf((int) 'x');
        mImageHeight = Integer.parseInt(previewSize.substring(0, pos));
        mImageWidth = Integer.parseInt(previewSize.substring(pos + 1));

        mCameraProxy.setPreviewSize(mImageHeight, mImageWidth);
        boolean needFlip = mCameraProxy.isFlipHorizontal();
        mGLRender.adjustTextureBuffer(mCameraProxy.getOrientation(), needFlip);
        mCameraProxy.startPreview(mSurfaceTexture, null);
    }

    /**
     * A "reflection" liveType picks ReflectionLiveness and "video" picks VideoLiveness; any other
     * value, null included, falls through to FaceLiveness.
     */
    public void createTask() {
        LiveInfo liveInfo = BytedCertManager.getInstance().getLiveInfo();
        String liveType = liveInfo.liveType;
        if ("reflection".equals(liveType)) {
            task = new ReflectionLiveness();
            MonitorManager.INSTANCE.addProcess("炫彩活体");
        } else if ("video".equals(liveType)) {
            task = new VideoLiveness();
            MonitorManager.INSTANCE.addProcess("视频活体");
        } else {
            task = new FaceLiveness();
            MonitorManager.INSTANCE.addProcess("动作活体");
        }
        mAlgoInitFlag = task.Init(mContext, null);
    }

    /**
     * Opens the camera only if none is open, then picks a preview size. 640x480 is the default
     * when available, and the "video" live type prefers 1280x720. Record mode uses the
     * screen-based optimal size, appended to the list. If that size is empty, record mode takes
     * the index of 1280x720; that index may be -1, which setUpCamera turns into 640x480.
     */
    public void startCameraView() {
        mIsPaused = false;
        mCameraProxy.stopPreview();
        if (mCameraProxy.getCamera() == null) {
            if (mCameraProxy.getNumberOfCameras() == 1) {
                mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            mCameraProxy.openCamera(mCameraID, mIsVideoRecord);
            String[] strings = {"1280x720", "640x480"};

            mSupportedPreviewSizes = mCameraProxy.getSupportedPreviewSize(strings);
            if (mSupportedPreviewSizes.contains("640x480")) {
                mCurrentPreview = mSupportedPreviewSizes.indexOf("640x480");
            }
            if (BytedCertManager.getInstance().getLiveInfo() != null && "video".equals(BytedCertManager.getInstance().getLiveInfo().liveType) && mSupportedPreviewSizes.contains("1280x720")) {
                mCurrentPreview = mSupportedPreviewSizes.indexOf("1280x720");
            }
            if (mIsVideoRecord) {
                int viewHeight = UiUtils.getScreenHeight(mContext);
                int viewWidth = UiUtils.getScreenWidth(mContext);
                String videorecordSize = mCameraProxy.getOptimalSize(viewHeight, viewWidth);
                if (!TextUtils.isEmpty(videorecordSize)) {
                    mSupportedPreviewSizes.add(videorecordSize);
                    mCurrentPreview = mSupportedPreviewSizes.indexOf(videorecordSize);
                } else {
                    mCurrentPreview = mSupportedPreviewSizes.indexOf("1280x720");
                }
            }
        }

        // Start type 1 only sets the camera up on the GL thread and skips the listener. Other
        // types go through changePreviewSize, which also rebuilds the render and reports the size.
        if (bytedCertManager.getCameraStartType() == 1) {
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    setUpCamera();
                }
            });
            mGlSurfaceView.forceLayout();
            mGlSurfaceView.requestRender();
        } else {
            changePreviewSize(mCurrentPreview);
        }
    }

    public void setFpsChangeListener(FpsChangeListener listener) {
        mFpsListener = listener;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public int SetParam(LiveInfo liveInfo) {
        if (task == null) return -1;
        return task.SetInitParam(liveInfo);
    }

    public void isNeedFaceQuality(boolean isNeedFaceQuality) {
        if (task != null && task instanceof VideoRecordTask) {
            ((VideoRecordTask) task).isNeedFaceQuality(isNeedFaceQuality);
        }
    }

    public void stopRecord(boolean isSave) {
        if (task != null && task instanceof VideoRecordTask) {
            ((VideoRecordTask) task).stopRecord(isSave);
        }
    }

    /**
     * Index 0 stands for 640x480 and index 1 for 1280x720, whatever their positions in
     * mSupportedPreviewSizes; any other index returns false.
     */
    public boolean getSupportPreviewsize(int previewIndex) {
        if (previewIndex == 0 && mSupportedPreviewSizes.contains("640x480")) {
            return true;
        } else if (previewIndex == 1 && mSupportedPreviewSizes.contains("1280x720")) {
            return true;
        }
        return false;
    }

    public interface ChangePreviewSizeListener {
        void onChangePreviewSize(int height, int width);
    }

    /**
     * Does nothing without an open camera, during another change, while paused, or before
     * startRender. The RGBA buffer and output texture are dropped so onDrawFrame reallocates them
     * at the new image size. The render target and vertex buffer are rebuilt before the listener
     * hears the new height and width. The flag is cleared last, and then a frame is requested.
     */
    public void changePreviewSize(int index) {
        if (mCameraProxy.getCamera() == null || mCameraChanging || mIsPaused) {
            return;
        }
        if (mGLRender == null) {
            return;
        }
        mCurrentPreview = index;
        mCameraChanging = true;
        mCameraProxy.stopPreview();
        mGlSurfaceView.queueEvent(new Runnable() {
            public void run() {
                if (mRGBABuffer != null)
                    mRGBABuffer.clear();
                mRGBABuffer = null;

                deleteInternalTextures();
                setUpCamera();
                mGLRender.init(mImageWidth, mImageHeight);
                mGLRender.calculateVertexBuffer(mSurfaceWidth, mSurfaceHeight, mImageWidth, mImageHeight);
                if (mListener != null) {
                    mListener.onChangePreviewSize(mImageHeight, mImageWidth);
                }
                mCameraChanging = false;
                mGlSurfaceView.requestRender();
            }
        });
    }

    public CameraDisplay(Context context, ChangePreviewSizeListener listener, GLSurfaceView view, Bundle st) {
        initData(context, listener, view, st, false);
    }

    public CameraDisplay(Context context, ChangePreviewSizeListener listener, GLSurfaceView view, Bundle st, boolean isRecord) {
        initData(context, listener, view, st, isRecord);
    }

    /**
     * The task is created here, so SetParam, SetConfig and the record calls work from construction
     * onward.
     */
    private void initData(Context context, ChangePreviewSizeListener listener, GLSurfaceView view, Bundle st, boolean isRecord) {
        mCameraProxy = new CameraProxy(context);
        mGlSurfaceView = view;
        mListener = listener;
        mContext = context;
        mIsVideoRecord = isRecord;

        mGlSurfaceView.setEGLContextClientVersion(2);
        mGlSurfaceView.setRenderer(this);
        // Frames are drawn only on requestRender, which the frame listener and the size-change
        // paths issue.
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        bytedCertManager = BytedCertManager.getInstance();

        // Direct buffer of 4 bytes per float, in native order, holding the unrotated texture
        // coordinates.
        mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        String[] strings = {"1280x720", "640x480",};

        mSupportedPreviewSizes = mCameraProxy.getSupportedPreviewSize(strings);
        if (isRecord) {
            createVideoRecordTask();
        } else {
            createTask();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The paused flag mirrors the global GL pause each frame, so changePreviewSize also
        // refuses to run while that pause is set.
        boolean isGLPause = BytedCertManager.getGLPause();
        mIsPaused = isGLPause;

        if (mCameraChanging || isGLPause || mGLRender == null) {
            return;
        }
        if (mCameraProxy.getCamera() == null) {
            return;
        }
        // Heap allocation (not direct), so array() below returns the backing bytes for the task;
        // for example, 480x640 needs 1,228,800 bytes.
        if (mRGBABuffer == null) {
            mRGBABuffer = ByteBuffer.allocate(mImageHeight * mImageWidth * 4);
        }

        // The output texture is created lazily, at the current image size, after a size change
        // deletes it.
        if (mTextureOutId == null) {
            mTextureOutId = new int[1];
            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mTextureOutId, GLES20.GL_TEXTURE_2D);
        }

        {
            mSurfaceTexture.updateTexImage();
            // The listener receives the time since the previous frame in milliseconds, such as 33
            // at about 30 frames per second, not a frame rate.
            long ts = System.currentTimeMillis() - mStartTime;
            mStartTime = System.currentTimeMillis();
            if (mFpsListener != null) {
                mFpsListener.onFpsChanged((int) (ts));
            }

            // Record mode clears to transparent black; other modes clear to opaque white.
            if(mIsVideoRecord) {
                GLES20.glClearColor(0.0f, 0f, 0f, 0f);
            } else {
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            mRGBABuffer.rewind();
            // The camera texture is passed to preProcess along with the RGBA buffer, rewound so it
            // is used from the start; the returned texture is what gets drawn.
            int textureId = mGLRender.preProcess(mTextureId, mRGBABuffer, null);

            if (blendBuffer == null || blendBufferH != mImageHeight || blendBufferW != mImageWidth) {
                blendBufferW = mImageWidth;
                blendBufferH = mImageHeight;
                blendBuffer = new byte[blendBufferH * blendBufferW * 4];
            }

            int cur_ori = getCurrentOrientation();
            task.Execute(mRGBABuffer.array(), cur_ori, blendBuffer, blendBufferW, blendBufferH);

            // Resets the viewport to the whole surface before the final draw.
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            mGLRender.onDrawFrame(textureId);
        }
    }

    public int SetConfig(int[] configType, float[] configParam) {
        if (task == null) return -1;
        return task.SetConfig(configType, configParam);
    }

    /**
     * Keeps the surface size for later vertex recalculation in changePreviewSize.
     */
    private void adjustViewPort(int width, int height) {
        mSurfaceHeight = height;
        mSurfaceWidth = width;
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        mGLRender.calculateVertexBuffer(mSurfaceWidth, mSurfaceHeight, mImageWidth, mImageHeight);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (mIsPaused) {
            return;
        }
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mIsPaused || mGLRender == null) {
            return;
        }
        adjustViewPort(width, height);

        mGLRender.init(mImageWidth, mImageHeight);

        // Resets the frame timer so the first interval reported does not span the time before the
        // surface existed.
        mStartTime = System.currentTimeMillis();
    }

    private int dumpPictureIdx = 0;
    private String dumpPath = "";
    /**
     * Writes the buffer as numbered JPEGs (1.jpg, 2.jpg, ...) at quality 100 under dumpPath, then
     * passes the file path to the task under "LogDumpPath". The buffer must hold w*h*4 bytes for
     * the ARGB_8888 copy. Any exception is printed and swallowed, so a failed dump never stops
     * rendering.
     */
    private void dumpOriginInput(ByteBuffer buffer, int w, int h) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);

            dumpPictureIdx++;
            Map<String, String> dumpLogParam = new HashMap<>();
            String file = dumpPath + "/" + String.valueOf(dumpPictureIdx) + ".jpg";
            File dumpFile = new File(file);
            dumpFile.createNewFile();
            FileOutputStream out = new FileOutputStream(dumpFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            dumpLogParam.put("LogDumpPath", file);
            task.BeforeExecute(dumpLogParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is the frame interval in milliseconds measured in onDrawFrame.
     */
    public interface FpsChangeListener {
        public void onFpsChanged(int time);
    }
}
