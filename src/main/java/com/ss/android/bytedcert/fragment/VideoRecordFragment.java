/*
 * Records a video of the user reading a scrolling text, over a camera preview drawn on a
 * GLSurfaceView. The camera pipeline is set up in initViews through start() and startView(), and
 * released in onStop, onDestroy or when the fragment is hidden. onResume rebuilds it only while
 * mIsStartCamera is false. Recording begins with a three-step countdown driven by MSG_COUNT_DOWN
 * messages on a main-looper WeakHandler, and the text then scrolls for the configured total time.
 * When the scroll ends, the recording is stopped. Errors and exits go to the host activity, which
 * is cast to IVideoUploadActivity.
 */
package com.ss.android.bytedcert.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.activities.IVideoUploadActivity;
import com.ss.android.bytedcert.constants.ErrorConstant;
import com.ss.android.bytedcert.dialog.CommonDialog;
import com.ss.android.bytedcert.fragment.base.AbsBaseFragment;
import com.ss.android.bytedcert.labcv.smash.display.CameraDisplay;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.manager.FaceLiveManager;
import com.ss.android.bytedcert.net.BDResponse;
import com.ss.android.bytedcert.utils.Accelerometer;
import com.ss.android.bytedcert.utils.EventLogUtils;
import com.ss.android.bytedcert.utils.FileUtils;
import com.ss.android.bytedcert.view.IScrollCallback;
import com.ss.android.bytedcert.view.ScrollTextView;

import org.json.JSONObject;

/**
 * Acts as its own WeakHandler callback, so every message sent through mHandler ends up in
 * handleMsg on the main thread.
 */
public class VideoRecordFragment extends AbsBaseFragment implements WeakHandler.IHandler {
    private final String TAG = VideoRecordFragment.class.getSimpleName();
    /**
     * These values are read from the "start_type" argument. RESTART starts a recording
     * automatically after 500 ms. BACK shows the restart label and scrolls the text to its end.
     * DEFAULT does neither.
     */
    public static final int START_TYPE_DEFAULT = 0;
    public static final int START_TYPE_BACK = 1;
    public static final int START_TYPE_RESTART = 2;
    GLSurfaceView mGlSurfaceView;
    private ConstraintLayout mTitleBar;
    private ScrollView mScrollView;
    private FrameLayout mPreviewFrameLayout;
    Resources mResources;
    private ScrollTextView mTvScrollRead;
    private TextView mTvTitle;
    private TextView mTvHintTop;
    private TextView mTvHintBottom;
    private TextView mTvPrompt;
    private ImageView mReturnView;
    private Button mBtStartRecord;
    private Accelerometer mAccelerometer = null;
    private CameraDisplay mCameraDisplay = null;
    /**
     * Set when a recording is started, and nothing in this class resets it. onResume uses it to
     * offer the restart dialog once the camera has been rebuilt.
     */
    private boolean mIsStartRecord;
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    private final int MSG_COUNT_DOWN = 11111;
    private TextView mTvCountDown;
    /**
     * Scroll duration passed to ScrollTextView.startPlay once the countdown finishes.
     */
    private int mTotalTime;
    /**
     * True from startView until releaseCamera. It keeps the camera from being released twice and
     * tells onResume whether a rebuild is needed.
     */
    private boolean mIsStartCamera;
    /**
     * Stays 0 (START_TYPE_DEFAULT) when the fragment has no arguments.
     */
    private int startType;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.byted_fragment_video_record;
    }

    @Override
    public void onDestroy() {
        // Releases only if onStop or onHiddenChanged has not already done so.
        super.onDestroy();
        if (mIsStartCamera) {
            releaseCamera();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the countdown UI and drops pending countdown messages first, so handleMsg cannot
        // keep ticking after the camera is gone.
        stopView();
        if (mIsStartCamera) {
            releaseCamera();
        }
    }

    /**
     * Goes through the handler so callers off the main thread can stop the text. The empty prompt
     * hides mTvPrompt, unless showPromptStr is still throttled or the prompt is already empty.
     */
    public void stopScrollText() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvScrollRead.stopPlay();
                showPromptStr("");
            }
        });
    }

    private void stopView() {
        mTvScrollRead.stopPlay();
        mTvCountDown.setVisibility(View.GONE);
        mBtStartRecord.setClickable(true);
        // Cancels only queued countdown ticks. Runnables posted with postDelayed still run.
        mHandler.removeMessages(MSG_COUNT_DOWN);
    }

    /**
     * Preview size changes may arrive off the main thread, so the relayout of the preview
     * container is posted to the handler.
     */
    private CameraDisplay.ChangePreviewSizeListener mListener =
            new CameraDisplay.ChangePreviewSizeListener() {
                @Override
                public void onChangePreviewSize(int width, int height) {
                    if (null == mHandler) {
                        return;
                    }
                    mHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mPreviewFrameLayout.requestLayout();
                                }
                            });
                }
            };

    /**
     * Stops the sensor and the display task first, then resets the manager's running flag, GL
     * pause and HTTP permission, reversing what start() and startView() set. Clearing
     * mIsStartCamera lets the next onResume rebuild everything.
     */
    private void releaseCamera() {
        if (mAccelerometer != null) {
            mAccelerometer.stop();
        }

        if (null != mCameraDisplay) {
            mCameraDisplay.onPause();
            mCameraDisplay.ReleaseTask();
        }

        BytedCertManager.setSDKRunningFlag(0);
        BytedCertManager.setGLPause(true);
        BytedCertManager.setHttpAllow(false);
        mIsStartCamera = false;
    }

    private BytedCertManager bytedCertManager;

    @Override
    protected void initData() {
        bytedCertManager = BytedCertManager.getInstance();
        mResources = getResources();
        mTotalTime = FaceLiveManager.getInstance().getTotalTime();
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which selects START_TYPE_DEFAULT.
            startType = getArguments().getInt("start_type");
        }
    }

    /**
     * Recording starts at once, while the countdown runs on screen. Face-quality checking stays
     * off, and the button is disabled, until handleMsg reaches zero.
     */
    public void startRecord() {
        if (getActivity() != null) {
            ((IVideoUploadActivity) getActivity()).updateVideoRetryTimes();
        }
        Message message = mHandler.obtainMessage();
        message.what = MSG_COUNT_DOWN;
        // With 3, handleMsg shows "3" at 0 s, "2" at 1 s and "1" at 2 s. At 3 s it hides the
        // counter and re-enables the button, and about 3.5 s in the text starts scrolling if the
        // fragment is visible.
        message.arg1 = 3;
        mBtStartRecord.setClickable(false);
        mBtStartRecord.setText("重新拍摄");
        mHandler.sendMessage(message);
        if (mCameraDisplay != null) {
            mIsStartRecord = true;
            mCameraDisplay.isNeedFaceQuality(false);
            mCameraDisplay.startRecord();
        }
    }

    /**
     * Throttle for showPromptStr. It is set right away when a prompt change is queued, and cleared
     * 500 ms after the text has been applied, so at most one change goes through per window.
     */
    private boolean isPreShowing;

    private void initTheme() {
        if (BytedCertManager.getInstance().getThemeConfig().isWebDarkMode()) {
            mTitleBar.setBackgroundColor(Color.parseColor("#161823"));
            mReturnView.setColorFilter(Color.parseColor("#E5FFFFFF"));
            mTvTitle.setTextColor(Color.parseColor("#E5FFFFFF"));
        } else {
            mTitleBar.setBackgroundColor(Color.WHITE);
            mReturnView.setColorFilter(Color.parseColor("#161823"));
            mTvTitle.setTextColor(Color.parseColor("#161823"));
        }
    }

    /**
     * Only rebuilds the camera if it was released, for example after onStop or after being hidden.
     * The first resume after initViews skips this because startView has already set
     * mIsStartCamera.
     */
    @Override
    public void onResume() {
        if (null != mAccelerometer) {
            mAccelerometer.start();
        }
        super.onResume();
        mBtStartRecord.setVisibility(View.VISIBLE);
        if (!mIsStartCamera) {
            start();
            startView();
            // If a recording had already begun before the release, the user chooses between
            // restarting it and exiting. Cancel finishes the activity with code -1009.
            if (mIsStartRecord && getActivity() != null) {
                ((IVideoUploadActivity) getActivity())
                        .showDialog(
                                getString(R.string.byted_dialog_cofirm_operated_in_rect),
                                getString(R.string.byted_exit_veri),
                                getString(R.string.byted_restart_record),
                                new CommonDialog.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        startRecord();
                                    }

                                    @Override
                                    public void onCancel() {
                                        BDResponse response = new BDResponse(new Pair<>(-1009, getString(R.string.byted_dialog_cofirm_operated_in_rect)));
                                        activityFinish(response);
                                    }
                                });
            }
        }
    }

    /**
     * Starts rendering and the camera preview, clears the GL pause and marks the SDK as running.
     * It then applies the behaviour selected by startType.
     */
    void startView() {
        bytedCertManager.setCameraStartType(1);
        mCameraDisplay.startRender();
        mCameraDisplay.startCameraView();
        BytedCertManager.setGLPause(false);
        BytedCertManager.setSDKRunningFlag(1);
        mIsStartCamera = true;
        if (startType == START_TYPE_RESTART) {
            mBtStartRecord.setText(getString(R.string.byted_restart_record));
            mBtStartRecord.setClickable(false);
            // Waits 500 ms after the preview starts before beginning the automatic re-record.
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            startRecord();
                        }
                    },
                    500);
        } else if (startType == START_TYPE_BACK) {
            mBtStartRecord.setText(getString(R.string.byted_restart_record));
            mTvScrollRead.setTextColor(getResources().getColor(R.color.byted_yellow)); // 设置显示文字颜色
            // Posted so the scroll happens after the pending layout pass, when the content height
            // is known.
            mHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
        }
    }

    /**
     * Creates the accelerometer and CameraDisplay lazily. On later calls it only rebuilds the
     * video record task on the existing display. Returns without effect when detached.
     */
    private void start() {
        if (getActivity() == null) {
            return;
        }
        if (null == mAccelerometer) {
            mAccelerometer = new Accelerometer(getActivity().getApplication());
        }
        Bundle bundle = getActivity().getIntent().getExtras();
        if (null == mCameraDisplay) {
            mCameraDisplay = new CameraDisplay(getContext(), mListener, mGlSurfaceView, bundle, true);
        } else {
            mCameraDisplay.createVideoRecordTask();
        }

        // Three checks run in order: algorithm init, parameters, then task reset. Any non-zero
        // code finishes the activity with the matching error and skips allowing HTTP and starting
        // the sensor.
        if (mCameraDisplay.mAlgoInitFlag != 0) {
            BDResponse bdResponse = getErrorResponse(ErrorConstant.Client.ERROR_ALGORITHM_INIT_FAIL);
            bdResponse.detailErrorCode = mCameraDisplay.mAlgoInitFlag;
            activityFinish(bdResponse);
            return;
        }

        // A non-zero return is copied into detailErrorCode, so the host receives the exact failure
        // value.
        int ret = mCameraDisplay.SetParam(null);
        if (ret != 0) {
            BDResponse bdResponse = getErrorResponse(ErrorConstant.Client.ERROR_ALGORITHM_PARAMS_FAIL);
            bdResponse.detailErrorCode = ret;
            activityFinish(bdResponse);
            return;
        }
        if (0 != mCameraDisplay.ResetTask()) {
            activityFinish(getErrorResponse(ErrorConstant.Client.ERROR_SET_TASK_FAIL));
            return;
        }
        BytedCertManager.setHttpAllow(true);
        mAccelerometer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private BDResponse getErrorResponse(Pair<Integer, String> pair) {
        BDResponse response = new BDResponse(pair);
        return response;
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    private void activityFinish(BDResponse response) {
        if (getActivity() != null) {
            ((IVideoUploadActivity) getActivity()).activityFinish(response);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding releases the camera. Becoming visible again does not restart it here.
        if (hidden) {
            if (mIsStartCamera) {
                releaseCamera();
            }
        }
    }

    /**
     * Ignores the call while throttled, for null, or when the text already matches the displayed
     * prompt. An empty string clears and hides the prompt view.
     */
    public void showPromptStr(final String prompt) {
        if (isPreShowing) {
            return;
        }
        if (prompt == null || prompt.equals(mTvPrompt.getText().toString())) {
            return;
        }
        isPreShowing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(prompt)) {
                    mTvPrompt.setText("");
                    mTvPrompt.setVisibility(View.GONE);
                } else {
                    mTvPrompt.setText(prompt);
                    mTvPrompt.setVisibility(View.VISIBLE);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPreShowing = false;
                    }
                }, 500);
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        // Negative arg1 values are ignored. Positive values are countdown ticks, and zero ends the
        // countdown.
        if (msg.what == MSG_COUNT_DOWN && msg.arg1 >= 0) {
            if (msg.arg1 > 0) {
                //倒计时阶段
                mScrollView.scrollTo(0, 0);
                // Consumes every touch so the text cannot be scrolled by hand. The listener is set
                // again on each tick and is not removed in this class.
                mScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Puts the scroll text back at its starting offset before it plays again.
                mTvScrollRead.setTranslationY(0);
                mTvCountDown.setVisibility(View.VISIBLE);
                mTvCountDown.setText(String.valueOf(msg.arg1));
                Message message = mHandler.obtainMessage();
                message.what = MSG_COUNT_DOWN;
                message.arg1 = msg.arg1 - 1;
                // Schedules the next tick one second later with the count lowered by one.
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                mTvCountDown.setVisibility(View.GONE);
                mBtStartRecord.setClickable(true);
                // The scroll and face-quality checking start 500 ms after the counter hides, and
                // only if the fragment is visible at that moment.
                mHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                boolean visible = isVisible();
                                if (visible) {
                                    mTvScrollRead.startPlay(mTotalTime);
                                    if (mCameraDisplay != null) {
                                        mCameraDisplay.isNeedFaceQuality(true);
                                    }
                                }
                            }
                        },
                        500);
            }
        }
    }

    @Override
    protected void initViews(View mTopView, Bundle savedInstanceState) {
        mPreviewFrameLayout = (FrameLayout) mTopView.findViewById(R.id.id_preview_layout);
        mGlSurfaceView = (GLSurfaceView) mTopView.findViewById(R.id.id_gl_sv);
        mScrollView = (ScrollView) mTopView.findViewById(R.id.ll_scroll_read);
        mTvScrollRead = (ScrollTextView) mTopView.findViewById(R.id.tv_scroll_read);
        mTvHintTop = (TextView) mTopView.findViewById(R.id.tv_hint_top);
        mTvHintBottom = (TextView) mTopView.findViewById(R.id.tv_hint_bottom);
        mTvPrompt = (TextView) mTopView.findViewById(R.id.tv_prompt);
        mReturnView = (ImageView) mTopView.findViewById(R.id.return_back);
        mBtStartRecord = (Button) mTopView.findViewById(R.id.bt_start_record);
        mTvCountDown = (TextView) mTopView.findViewById(R.id.tv_count_down);
        mTitleBar = (ConstraintLayout) mTopView.findViewById(R.id.title_bar);
        mTvTitle = (TextView) mTopView.findViewById(R.id.tv_title);

        // The text to read comes from FaceLiveManager, the same source as the total scroll time.
        mTvScrollRead.setText(FaceLiveManager.getInstance().getReadText());
        mTvScrollRead.setVisibility(View.VISIBLE);
        mTvHintTop.setVisibility(View.VISIBLE);
        mTvHintBottom.setVisibility(View.VISIBLE);
        initTheme();
        mReturnView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityFinish(getErrorResponse(ErrorConstant.Client.ERROR_FACE_LIVE_RETURN));
                    }
                });

        // Re-record: stops the current recording with false, stops the text and deletes any
        // previous video file at videoPath. It then logs the event and runs the countdown again.
        mBtStartRecord.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCameraDisplay.stopRecord(false);
                        mTvScrollRead.stopPlay();
                        if (!TextUtils.isEmpty(FaceLiveManager.getInstance().videoPath)) {
                            FileUtils.deleteFileByPath(FaceLiveManager.getInstance().videoPath);
                        }
                        EventLogUtils.onEvent("auth_video_checking_start", new JSONObject());
                        startRecord();
                    }
                });
        // When the text finishes scrolling, the host shows loading and face-quality checking is
        // turned off. The recording is stopped with true 2000 ms later.
        mTvScrollRead.setScrollCallback(
                new IScrollCallback() {
                    @Override
                    public void onEnd() {
                        if (getActivity() != null) {
                            ((IVideoUploadActivity) getActivity()).showLoading();
                        }
                        if (mCameraDisplay != null) {
                            mCameraDisplay.isNeedFaceQuality(false);
                        }
                        mHandler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mCameraDisplay != null) {
                                            mCameraDisplay.stopRecord(true);
                                        }
                                    }
                                },
                                2000);
                    }
                });
        mTvScrollRead.setTranslationY(0);
        // Starts the camera right after the views are bound. Because this sets mIsStartCamera, the
        // first onResume does not start it a second time.
        start();
        startView();
    }

    @Override
    protected void initActions(View mTopView) {
    }
}
