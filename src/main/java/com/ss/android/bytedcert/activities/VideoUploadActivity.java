/*
 * Runs the video recording and playback step of the face-liveness flow. Both steps share one
 * fragment container under a single tag, and fragments drive the activity through
 * IVideoUploadActivity for loading, dialogs, retry counters, fragment switches and finishing.
 * onCreate applies theme colors and checks saved state. If state was saved, it relaunches the app
 * and kills the process instead of rebuilding. Otherwise it reports multi-window or missing-camera
 * errors to the manager, records the start time and shows the recording fragment. activityFinish
 * reports the result, logs an event with duration and retry counts, and finishes 200 ms later. On
 * destroy, the recorded file is deleted on a background thread.
 */
package com.ss.android.bytedcert.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.config.ThemeConfig;
import com.ss.android.bytedcert.constants.ErrorConstant;
import com.ss.android.bytedcert.dialog.CommonDialog;
import com.ss.android.bytedcert.dialog.LoadingDialog;
import com.ss.android.bytedcert.fragment.VideoPlayFragment;
import com.ss.android.bytedcert.fragment.VideoRecordFragment;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.manager.FaceLiveManager;
import com.ss.android.bytedcert.net.BDResponse;
import com.ss.android.bytedcert.thread.BCThread;
import com.ss.android.bytedcert.utils.EventLogUtils;
import com.ss.android.bytedcert.utils.FileUtils;
import com.ss.android.bytedcert.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoUploadActivity extends AppCompatActivity implements WeakHandler.IHandler, IVideoUploadActivity {

    private final String TAG = VideoUploadActivity.class.getSimpleName();

    /**
     * Shared by the record and play fragments, so findFragmentByTag returns whichever one is
     * current.
     */
    private final String VIDEO_FRAGMENT_TAG = "video_fragment_tag";
    private CommonDialog mDialog;
    private BytedCertManager bytedCertManager;
    private LoadingDialog mLoadingDialog;

    /**
     * Both counters start at -1, so the first update brings them to 0. The event reports
     * max(count, 0), so three calls to updateUploadTimes are logged as 2.
     */
    private int mVideoRetryTime = -1;
    private int mUploadRetryTimes = -1;
    /**
     * Set in onCreate and used to compute total_duration in the result event.
     */
    private long mStartTime;

    private void initData() {
        bytedCertManager = BytedCertManager.getInstance();
    }

    private void initView() {
        // The first recording screen gets start_type 0; returning from playback uses 1.
        changeFragment("fragment_record", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the restore path that never added a fragment.
        deleteVideo();
    }

    @Override
    public void updateUploadTimes() {
        mUploadRetryTimes = mUploadRetryTimes + 1;
    }

    @Override
    public void updateVideoRetryTimes() {
        mVideoRetryTime = mVideoRetryTime + 1;
    }

    private boolean checkCameraHardware() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * delete video from savepath
     */
    private void deleteVideo() {
        // The delete runs on a BCThread off the main thread. videoPath is read inside run, so the
        // path current at that moment is used; an empty or null path skips the delete.
        new BCThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(FaceLiveManager.getInstance().videoPath)) {
                    FileUtils.deleteFileByPath(FaceLiveManager.getInstance().videoPath);
                }
            }
        }).start();
    }

    @Override
    public void dismissLoading() {
        // Posted to the UI thread so worker threads can call it; nothing happens if no loading
        // dialog was ever created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    private void onReturnEvent() {
        Map<String, String> event_params = new HashMap<>();
        event_params.put("back_position", "detection");
        EventLogUtils.onEvent("return_previous_page", event_params);
    }

    @Override
    public void onBackPressed() {
        // Looks up by container id rather than by tag.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_video);
        if (fragment instanceof VideoPlayFragment) {
            // From playback, back returns to recording with start_type 1 instead of leaving.
            changeFragment("fragment_record", 1);
        } else {
            // From any other screen, back ends the flow with the face-live-return error.
            activityFinish(new BDResponse(ErrorConstant.Client.ERROR_FACE_LIVE_RETURN));
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily on the calling thread and reused; only show is posted to
        // the UI thread.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.create(this, false);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void startRecord() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(VIDEO_FRAGMENT_TAG);
        // Does nothing unless the current fragment is the recording one.
        if (fragment instanceof VideoRecordFragment) {
            ((VideoRecordFragment) fragment).startRecord();
        }
    }

    @Override
    public void changeFragment(String fragment, int remainCount) {
        // The existing fragment is read before the transaction. If one exists it is replaced,
        // otherwise the new one is added. Any name other than "fragment_record" or "fragment_play"
        // leaves the screen unchanged.
        Fragment video_fragment = getSupportFragmentManager().findFragmentByTag(VIDEO_FRAGMENT_TAG);
        if ("fragment_record".equals(fragment)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            VideoRecordFragment videoRecordFragment = new VideoRecordFragment();
            Bundle bundle = new Bundle();
            // remainCount is passed to the fragment as "start_type"; in this file the callers pass
            // 0 and 1.
            bundle.putInt("start_type", remainCount);
            videoRecordFragment.setArguments(bundle);
            fragmentTransaction.setCustomAnimations(R.anim.byted_slide_right_in, R.anim.byted_slide_left_out);
            if (video_fragment != null) {
                // This second setCustomAnimations overrides the first, so returning to recording
                // slides in from the left while the first show slides in from the right.
                fragmentTransaction.setCustomAnimations(R.anim.byted_slide_left_in, R.anim.byted_slide_left_out);
                fragmentTransaction.replace(R.id.fragment_video, videoRecordFragment, VIDEO_FRAGMENT_TAG);
            } else {
                fragmentTransaction.add(R.id.fragment_video, videoRecordFragment, VIDEO_FRAGMENT_TAG);
            }
            fragmentTransaction.commit();
        } else if ("fragment_play".equals(fragment)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
            fragmentTransaction.setCustomAnimations(R.anim.byted_slide_right_in, R.anim.byted_slide_left_out);
            if (video_fragment != null) {
                fragmentTransaction.replace(R.id.fragment_video, videoPlayFragment, VIDEO_FRAGMENT_TAG);
            } else {
                fragmentTransaction.add(R.id.fragment_video, videoPlayFragment, VIDEO_FRAGMENT_TAG);
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public void showDialog(final String content, final String cancelText, final String confirmText, final CommonDialog.OnDialogClickListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One dialog is reused. If it is already showing, the new request is dropped, so
                // the first message stays on screen.
                if (mDialog == null) {
                    mDialog = new CommonDialog(VideoUploadActivity.this);
                }
                if (mDialog.isShowing()) {
                    return;
                }
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(VIDEO_FRAGMENT_TAG);
                // Text scrolling on the recording screen is stopped before the dialog covers it.
                if (fragment instanceof VideoRecordFragment) {
                    ((VideoRecordFragment) fragment).stopScrollText();
                }
                mDialog.setMessage(content);
                mDialog.setCancelText(cancelText);
                mDialog.setConfirmText(confirmText);
                // The dialog is not cancelable, so the user must choose one of its buttons.
                mDialog.setCancelable(false);
                mDialog.setListener(listener);
                mDialog.show();
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {

    }

    private BDResponse getErrorResponse(Pair<Integer, String> pair) {
        return new BDResponse(pair);
    }

    @Override
    public void activityFinish(BDResponse errorResponse) {
        // Order: the manager gets the result, then the result event is logged, then finish runs
        // 200 ms later on the main looper.
        bytedCertManager.onFaceLiveFinish(errorResponse);
        SendAuthVideoResultEvent(errorResponse);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200L);
    }

    /**
     * Initialized at construction, before onCreate, so the theme is read when the activity object
     * is created.
     */
    private ThemeConfig themeConfig = BytedCertManager.getInstance().getThemeConfig();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏背景颜色
        UiUtils.setStatusBarColor(this, themeConfig.faceLiveScreenBgColor());
        // 设置导航栏颜色
        UiUtils.setNavBarColor(this, themeConfig.faceLiveNavBarColor());

        setContentView(R.layout.byted_activity_video_record);
        // On restore from saved state, the app's launch intent is started after 1000 ms with
        // NEW_TASK and CLEAR_TASK, and then the process is killed. The return skips the rest of
        // onCreate, so no fragment is added.
        if (savedInstanceState != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }, 1000);
            return;
        }

        initData();
        // isInMultiWindowMode exists only from API 24 (N), hence the version check before calling
        // it.
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && isInMultiWindowMode()) {
            bytedCertManager.onFaceLiveFinish(getErrorResponse(ErrorConstant.Client.ERROR_MULTI_WINDOW));
            finish();
        }

        // Uses the FEATURE_CAMERA system feature to check for camera hardware.
        if (!checkCameraHardware()) {
            bytedCertManager.onFaceLiveFinish(getErrorResponse(ErrorConstant.Client.ERROR_CAMERA_UN_SUPPORT));
            finish();
        }

        mStartTime = System.currentTimeMillis();
        initView();
    }

    private void SendAuthVideoResultEvent(BDResponse response) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", response.success ? "success" : "fail");
            jsonObject.put("error_code", response.errorCode);
            jsonObject.put("fail_reason", response.errorMsg);
            // Whole seconds as a string; for example 12,500 ms elapsed is logged as "12".
            jsonObject.put("total_duration", String.valueOf((System.currentTimeMillis() - mStartTime) / 1000));
            jsonObject.put("upload_retry_times", Math.max(mUploadRetryTimes, 0));
            jsonObject.put("video_retry_times", Math.max(mVideoRetryTime, 0));
            EventLogUtils.onEvent("auth_video_checking_result", jsonObject);
        } catch (Exception e) {
            // If any put throws, the exception is printed and the event is not sent.
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper with this activity as its IHandler.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Same stop sequence as the web activity: super.onStop first, then a guarded pre-draw dispatch
     * on API 21 and above, with any Throwable ignored.
     */
    public static void onStopWithPreDrawDispatch(VideoUploadActivity activity) {
        activity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity stoppedActivity = activity;
            if (Build.VERSION.SDK_INT >= 21) {
                // Flush pending pre-draw callbacks of the decor view after stopping
                try {
                    stoppedActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Lets the static helper reach super.onStop.
     */
    public void callSuperOnStop() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        onStopWithPreDrawDispatch(this);
    }
}
