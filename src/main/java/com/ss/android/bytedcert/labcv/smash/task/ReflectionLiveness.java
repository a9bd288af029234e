/*
 * Drives a native reflection-liveness detector frame by frame and mirrors its state on the hosting
 * activity's screen. Init creates the native handle, loads two models and binds the views. Execute
 * then feeds each camera frame to native_RL_DoPredict, reads stage, result, prompt, light colour
 * and progress from a six-int array, and posts text, background colour and progress to the UI
 * thread. When the native stage ends with a final result, Execute stops detection, gathers best
 * frames and logs through getInfo, reports an event and hands the result to the VerifyCallBack.
 * Reset and resetHandle restart a run on the same handle, and Release frees it.
 */
package com.ss.android.bytedcert.labcv.smash.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.activities.FaceLiveSDKActivity;
import com.ss.android.bytedcert.bean.ReflectionLogs;
import com.ss.android.bytedcert.callback.VerifyCallBack;
import com.ss.android.bytedcert.config.ThemeConfig;
import com.ss.android.bytedcert.dialog.FaceLiveDialog;
import com.ss.android.bytedcert.manager.AutoTestManager;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.manager.FaceLiveManager;
import com.ss.android.bytedcert.model.LiveInfo;
import com.ss.android.bytedcert.utils.EventLogUtils;
import com.ss.android.bytedcert.utils.FileUtils;
import com.ss.android.bytedcert.utils.UiUtils;
import com.ss.android.bytedcert.view.CountDownButton;
import com.ss.android.bytedcert.view.CountDownIf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionLiveness extends Task {
    static final String TaskName = "ReflectionLiveness";
    static final String TAG = "ReflectionLivenessTask";
    private BytedCertManager bytedCertManager;
    /**
     * Wrapper for the native calls; each call passes it faceLiveHandle from
     * native_RL_CreateHandler.
     */
    private com.ss.android.bytedcert.cvlibrary.ReflectionLiveness reflectionLiveness = null;
    String actionliveness_res_path = "res/action_liveness/tt_liveness_v7.1.model";
    /**
     * Zero means no native handle exists; Release, resetHandle, SetConfig and Execute all return
     * -1 in that case.
     */
    private volatile long faceLiveHandle = 0;
    private Context mContext;
    String reflection_res_path;
    /**
     * Colour shown for the current frame: Execute sets it to the theme background colour each
     * frame and overrides it with the native light value during the live stage.
     */
    volatile int mCurLight = -1;
    private FaceLiveDialog mFaceLiveDialog;
    private VerifyCallBack mVerifyCallback;
    private String boardStr = "";
    private TextView taskBoard;
    public View mBar;
    public CountDownButton mBackgroundView;
    private boolean showRet = true;
    /**
     * Gate for Execute: set by Init and resetHandle, cleared once a final result is reached, so
     * frames after the end return -1.
     */
    private volatile boolean isDetect = false;
    private long lastTime = 0;
    private CountDownIf mCountDownIf;
    /**
     * Progress from 0 to 100 passed to the countdown view; computed only during the live stage and
     * zeroed by resetHandle.
     */
    volatile int mProcess;
    /**
     * Last stage reported by the native code, one of the STAGE values, or 0 after Reset.
     */
    private int mCurrentStage = 0;
    /**
     * True while frames stay in the live stage, so the colour-quality event is logged once per
     * entry into that stage.
     */
    private boolean beforeHasFace = false;
    /**
     * Number of runs the native code ended as invalid that were restarted; reported in the result
     * event.
     */
    private int mInterruptCount = 0;
    private int mFinalResultCode = 0;
    private String[] prompt_info;
    /**
     * Prompt indices in order of appearance, with consecutive repeats collapsed.
     */
    private List<Integer> promptCache = new ArrayList<>();
    /**
     * Colours shown on screen, with consecutive repeats collapsed; reported as the require list.
     */
    private List<Integer> colorList = new ArrayList<>();

    public static String FAIl_REASON;

    /**
     * True only while the last native stage was RL_STAGE_LIVESTART (52).
     */
    @Override
    public boolean isInReflectionLiveness() {
        return mCurrentStage == STAGE.RL_STAGE_LIVESTART;
    }

    /**
     * Result codes read from outInfo[1]; the callback and getErrorTitle use them offset by 200, so
     * 200 maps to 0 and 206 to 6.
     */
    interface RESULT_CODE {
        int RL_RESULT_REAL = 200,
            RL_RESULT_ATTACK = 201,
            RL_RESULT_INVALID = 202,
            RL_RESULT_ONGO = 203,
            RL_RESULT_TIMEOUT = 204,
            RL_RESULT_ATTACK_ID = 205,
            RL_RESULT_OVER_MAXRETRY_TIMES = 206;
    }

    /**
     * Stage codes read from outInfo[0]; Execute branches on them.
     */
    interface STAGE {
        int RL_STAGE_NOFACE = 50,
            RL_STAGE_FACESTART = 51,
            RL_STAGE_LIVESTART = 52,
            RL_STAGE_LIVEEND = 53;
    }

    @Override
    public int SetInitParam(LiveInfo info){
        return 0;
    }

    @Override
    public int Release() {
        if (faceLiveHandle == 0) {
            return -1;
        }
        int code = reflectionLiveness.native_RL_ReleaseHandle(faceLiveHandle);
        // The handle is zeroed after release so later calls see no handle and return -1 instead of
        // reaching native code with a freed handle.
        faceLiveHandle = 0;
        return code;
    }

    @Override
    public int Reset() {
        // Clears counters, stage and result but not promptCache or colorList, which keep
        // accumulating across resets; the native reset with index 0 also re-enables detection, and
        // -1 is returned if there is no handle.
        mInterruptCount = 0;
        mCurrentStage = 0;
        mFinalResultCode = 0;
        beforeHasFace = false;
        lastTime = 0;
        return resetHandle(0);
    }

    private float getWindowBrightness () {
        return ((Activity)mContext).getWindow().getAttributes().screenBrightness;
    }

    private void setWindowBrightness(float brightness) {
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
    }

    public String getColorType() {
        // Joins the recorded colours with commas in order, e.g. [16777215, 255] gives
        // "16777215,255"; an empty list gives "".
        if (colorList == null || colorList.isEmpty()) {
            return "";
        }

        StringBuilder colors = new StringBuilder();
        for (int i = 0; i < colorList.size(); i++) {
            colors.append(colorList.get(i));
            if (i != colorList.size() - 1) {
                colors.append(",");
            }
        }

        return colors.toString();
    }

    @Override
    public String getFailedReason() {
        // Fixed messages for timeout (204) and over-max-retry (206); any other code is returned as
        // its decimal text, e.g. 201 gives "201".
        if (mFinalResultCode == RESULT_CODE.RL_RESULT_TIMEOUT) {
            return "操作超时";
        } else if (mFinalResultCode == RESULT_CODE.RL_RESULT_OVER_MAXRETRY_TIMES) {
            return "中断超次数";
        }

        return mFinalResultCode + "";
    }

    public String getPromptCacheString() {
        // Builds JSON array text of the prompt indices, skipping nulls, e.g. [3, 5] gives "[3,5]";
        // an empty list gives "".
        if (promptCache == null || promptCache.isEmpty()) {
            return "";
        }

        int length = promptCache.size();
        JSONArray array = new JSONArray();
        for (int i = 0; i< length; i++) {
            Integer index = promptCache.get(i);
            if (index != null) {
                array.put(index);
            }
        }

        return array.toString();
    }

    @Override
    public String getErrorTitle(int error) {
        // Callers pass the result code minus 200, as Execute does with doVerify, so adding 200
        // restores it: 4 becomes 204 and 6 becomes 206, both mapped to the overtime title;
        // anything else gets the general failure title.
        switch (error + 200) {
            case RESULT_CODE.RL_RESULT_TIMEOUT:
            case RESULT_CODE.RL_RESULT_OVER_MAXRETRY_TIMES:
                return mContext.getString(R.string.byted_detect_failure_overtime);
            default:
                return mContext.getString(R.string.byted_detect_failure);
        }
    }

    @Override
    public String getErrorMsg(int error) {
        // Always returns null.
        return null;
    }

    public void changeColor(int color) {
        // Forces full alpha so a colour without alpha shows opaque: 0x00FF00 becomes 0xFF00FF00,
        // while -1 stays 0xFFFFFFFF.
        int opaqueColor = 0xff000000 | color;

        // Records a colour only when it differs from the last one, so a colour held across many
        // frames appears once.
        if (colorList.isEmpty() || colorList.get(colorList.size() - 1) != color) {
            colorList.add(color);
        }
        mBackgroundView.setBgColor(opaqueColor);
        UiUtils.setStatusBarColor((Activity) mContext, opaqueColor);
        UiUtils.setNavBarColor((Activity) mContext, opaqueColor);
    }

    public int resetHandle(int index) {
        if (faceLiveHandle == 0) {
            return -1;
        }
        // Re-enables Execute and zeroes progress before the native reset; the index is 0 from
        // Reset and 1 after an invalid run in Execute.
        isDetect = true;
        mProcess = 0;
        mCountDownIf.setCountDownTotal(100);
        return reflectionLiveness.native_RL_ResetHandle(faceLiveHandle, index);
    }

    @Override
    public int SetConfig(int[] key, float[] value) {
        // A handle is required; null or empty arrays are accepted and return 0.
        if (faceLiveHandle == 0) {
            return -1;
        } else if (key == null || key.length == 0 || value == null || value.length == 0) {
            return 0;
        }
        for (int i=0; i<key.length; i++) {
            // support more config add here
        }
        return 0;
    }

    @Override
    public int Init(Context context, Bundle extras) {
        bytedCertManager = BytedCertManager.getInstance();
        mContext = context;
        // The context must be an Activity that also implements CountDownIf, FaceLiveDialog and
        // VerifyCallBack, or these casts throw ClassCastException.
        mCountDownIf = (CountDownIf)context;
        mFaceLiveDialog = (FaceLiveDialog)context;
        mVerifyCallback = (VerifyCallBack)context;
        prompt_info = context.getResources().getStringArray(R.array.byted_reflection_liveness_prompt_info);
        reflectionLiveness = new com.ss.android.bytedcert.cvlibrary.ReflectionLiveness ();
        faceLiveHandle = reflectionLiveness.native_RL_CreateHandler();
        // A zero handle means creation failed; Init returns 1 and no model is loaded.
        if (faceLiveHandle == 0) {
            return 1;
        }
        reflection_res_path = FileUtils.findFileByPre(BytedCertManager.getInstance().getModulePath("reflection"), FaceLiveSDKActivity.REFLECTION_MODEL_PRE[0]);
        // Model type 1 is loaded from the action-liveness path once FileUtils.copyFileIfNeed has
        // placed it as a file; type 2 is the reflection model found by prefix in the "reflection"
        // module path, and any nonzero native result becomes Init's result.
        FileUtils.copyFileIfNeed(context, actionliveness_res_path);
        final String actionLivenessResPathStr = FileUtils.getFilePath(context, actionliveness_res_path);
        int ret = reflectionLiveness.native_RL_SetModel(faceLiveHandle, 1, actionLivenessResPathStr);
        if (ret != 0) {
            // a model that fails to load is removed so it can be copied again
            if (ret == -5) {
                File f = new File(actionLivenessResPathStr);
                if (f.exists()) {
                    f.delete();
                }
            }
            return ret;
        }

        int rLSetModelRet = reflectionLiveness.native_RL_SetModel(faceLiveHandle, 2, reflection_res_path);
        if (rLSetModelRet != 0) {
            return rLSetModelRet;
        }

        Activity activity = (Activity) mContext;
        taskBoard = (TextView) activity.findViewById(R.id.tv_task_board);
        final float textSize = BytedCertManager.getInstance().getThemeConfig().faceLiveTextSize();
        if (textSize > 0) {
            taskBoard.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        mBackgroundView = (CountDownButton) activity.findViewById(R.id.countdown2);
        mBar = (View) activity.findViewById (R.id.bar_view);
        float radius = UiUtils.getCircleRadius(context);
        // Places the task text above the circle by its radius plus a margin chosen by aspect
        // ratio: a 1024x768 screen (about 1.33) gets 50 dp, while 1920x1080 (about 1.78) gets 82
        // dp.
        float windowRatio = (float)ScreenUtils.getScreenHeight(context) / ScreenUtils.getScreenWidth(context);
        if (windowRatio < 1.6f) {
            taskBoard.setTranslationY(-(int) (radius + ScreenUtils.dp2px(context, 50.0f)));
        } else {
            taskBoard.setTranslationY(-(int) (radius + ScreenUtils.dp2px(context, 82.0f)));
        }
        taskBoard.setVisibility(View.VISIBLE);
        final ThemeConfig themeConfig = BytedCertManager.getInstance().getThemeConfig();
        taskBoard.setTextColor(themeConfig.faceLiveTextColor());
        mCountDownIf.setCountDownTotal(100);

        // Arms detection and clears the text throttle so the first Execute frame is processed and
        // its text shown at once.
        isDetect = true;
        mProcess = 0;
        lastTime = 0;
        return 0;
    }

    @Override
    public void onFaceDetectResult(boolean result, int errorCode, String errorMsg) {
        // Logs the final result with interruption count, colour list and prompt list; a JSON error
        // is only printed.
        try {
            JSONObject json = new JSONObject();
            json.put("result", result ? "success" : "fail");
            if (!result) {
                json.put("error_code", errorCode);
            }
            json.put("interrupt_times", mInterruptCount + "");
            json.put("require_list", getColorType());
            json.put("prompt_info", getPromptCacheString());
            EventLogUtils.onEvent("face_detection_live_result", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int Execute(byte[] imageBuffer, int imageFormat, byte[] extraInfo, int imageWidth, int imageHeight) {
        // Returns -1 with no handle or after detection stopped, 0 while the SDK running flag is 0
        // (no prediction), a nonzero native error as is, and otherwise the result code from
        // outInfo[1].
        if (faceLiveHandle == 0) {
            return -1;
        } else if (!isDetect){
            return -1;
        }
        int[] outInfo = new int[6];
        int RL_res;
        // In auto-test mode the camera buffer is ignored and a stored test image with its own size
        // is predicted instead; -1 if none is available.
        if (AutoTestManager.getInstance().isAutoTest()) {
            AutoTestManager.outputLog("start ReflectionLiveness");
            try {
                AutoTestManager.getInstance().initHook();
            } catch (Exception e) {
                AutoTestManager.outputLog("init hook fail");
                e.printStackTrace();
            }
            if(AutoTestManager.getInstance().getAutoTestFace() == null)
                return -1;

            AutoTestManager instance = AutoTestManager.getInstance();
            byte[] imgbytes = instance.getAutoTestFace();
            if(imgbytes==null || imgbytes.length<=0)
                return -1;

            if (bytedCertManager.getSDKRunningFlag() == 0) {
                return 0;
            }

            RL_res = reflectionLiveness.native_RL_DoPredict(faceLiveHandle, imgbytes, 0, instance.getImageW(), instance.getImageH(),
                    instance.getImageW() * 4, imageFormat, outInfo);
        } else {
            if (bytedCertManager.getSDKRunningFlag() == 0) {
                return 0;
            }

            // The row stride is width times four, so the buffer is read as four bytes per pixel.
            RL_res = reflectionLiveness.native_RL_DoPredict(faceLiveHandle, imageBuffer, 0, imageWidth, imageHeight,
                    imageWidth * 4, imageFormat, outInfo);

        }
        if (RL_res != 0) {
            return RL_res;
        }
        // outInfo holds stage, result code, prompt index, light colour or -1, current frame and
        // total frames, in that order.
        int milStage = outInfo[0];
        int resTMP = outInfo[1];
        int promptCode = outInfo[2];
        mCurrentStage = milStage;
        mFinalResultCode = resTMP;
        mCurLight = BytedCertManager.getInstance().getThemeConfig().faceLiveScreenBgColor();
        showRet = true;
        // An out-of-range prompt index leaves the previous board text in place; valid ones are
        // cached only when they differ from the last, e.g. 3,3,5,3 records [3,5,3].
        if (promptCode >= 0 && promptCode < prompt_info.length) {
            boardStr = prompt_info[promptCode];

            if (!promptCache.isEmpty()) {
                Integer prompt = promptCache.get(promptCache.size() - 1);
                if (prompt != promptCode) {
                    promptCache.add(promptCode);
                }
            } else {
                promptCache.add(promptCode);
            }
        }
        switch (milStage) {
            case STAGE.RL_STAGE_NOFACE:
                break;
            case STAGE.RL_STAGE_FACESTART:
                beforeHasFace = false;
                break;
            case STAGE.RL_STAGE_LIVESTART: {
                // -1 in outInfo[3] means no light colour this frame, so the theme colour stays; if
                // no prompt text was set, the board falls back to one of two keep-still strings
                // chosen by the same check.
                if (outInfo[3] != -1) {
                    mCurLight = outInfo[3];
                }
                if (TextUtils.isEmpty(boardStr)) {
                    if (outInfo[3] != -1) {
                        boardStr = mContext.getString(R.string.byted_reflection_keep_still);
                    } else {
                        boardStr = mContext.getString(R.string.byted_reflection_will_flash_keep_still);
                    }
                }
                int curFrameID = outInfo[4];
                int totalFrame = outInfo[5];
                // Progress is the frame fraction as a percentage, e.g. frame 15 of 60 gives 25;
                // the bar is hidden during this stage.
                mProcess = (int) (curFrameID / (float) totalFrame * 100);
                showRet = false;

                // The colour-quality event is logged on the first frame after entering the live
                // stage; FACESTART and invalid runs clear the flag so a later entry logs again.
                if (!beforeHasFace) {
                    onFaceDetectionColorQuality(true);
                }
                beforeHasFace = true;
                break;
            }
            case STAGE.RL_STAGE_LIVEEND:
                // An invalid end counts as an interruption and restarts the native run with index
                // 1 while detection continues.
                if (resTMP == RESULT_CODE.RL_RESULT_INVALID) {
                    beforeHasFace = false;
                    mInterruptCount++;
                    resetHandle(1);
                } else {
                    // Reaching a final result without ever entering the live stage logs the
                    // colour-quality event as failed.
                    if (!beforeHasFace) {
                        onFaceDetectionColorQuality(false);
                    }

                    // Clearing isDetect makes later frames return -1; getInfo reads best frames
                    // and logs from the handle before the callback is told the result.
                    isDetect = false;
                    getInfo();
                    BytedCertManager.setSDKRunningFlag(0);
                    if (resTMP == RESULT_CODE.RL_RESULT_REAL) {
                        onFaceDetectResult(true, 0, "");
                        AutoTestManager.outputLog("action detect Success");
                    } else {
                        onFaceDetectResult(false, resTMP, "");
                        AutoTestManager.outputLog("action detect fail");
                    }
                    // The callback receives the code minus 200, e.g. 200 gives 0 and 201 gives 1.
                    mVerifyCallback.doVerify(resTMP - 200);
                }
                break;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (taskBoard != null) {
                    // Board text is updated at most once every 500 ms, and lastTime 0 lets the
                    // first update through; colour, progress and bar visibility update on every
                    // posted frame.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastTime > 500) {
                        taskBoard.setText(boardStr);
                        lastTime = currentTime;
                    }
                }
                changeColor(mCurLight);
                mCountDownIf.updateCountDownView(mProcess);
                if (showRet) {
                    mBar.setVisibility(View.VISIBLE);
                } else {
                    mBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        return resTMP;
    }

    private void onFaceDetectionColorQuality(boolean success) {
        // Event carrying whether the live stage was reached and the prompt list so far.
        Map<String, String> map = new HashMap<>();
        map.put("color_prompt_result", success ? "success" : "fail");
        map.put("color_prompt_info", getPromptCacheString());
        EventLogUtils.onEvent("face_detection_color_quality", map);
    }

    private void onFaceDetectSuccess() {
        Map<String, String> map = new HashMap<>();
        map.put("color_detection_result", "success");
        map.put("color_list", this.getColorType());
        map.put("color_prompt_info", this.getPromptCacheString());
        map.put("interrupt_times", mInterruptCount + "");
        map.put("error_code", 0 + "");
        EventLogUtils.onEvent("face_detection_color_result", map);
    }

    private void onFaceDetectionFail(int code) {
        Map map = new HashMap();
        map.put("color_detection_result", getFailedReason());
        map.put("color_list", getColorType());
        map.put("color_prompt_info", getPromptCacheString());
        map.put("interrupt_times", mInterruptCount + "");
        map.put("error_code", code + "");
        EventLogUtils.onEvent("face_detection_color_result", map);
    }

    private void getInfo() {
        // Buffers the native code fills with the best environment frame and head image; they are
        // stored in FaceLiveManager before the call, so the filled contents are visible there, and
        // in auto-test the environment buffer is sized to width times height times four of the
        // test image.
        byte[] buffer = new byte[1228800];
        byte[] buffer1 = new byte[250000];
        if (AutoTestManager.getInstance().isAutoTest()) {
            AutoTestManager instance = AutoTestManager.getInstance();
            int imageW = instance.getImageW();
            int imageH = instance.getImageH();
            int max_size = imageW * imageH * 4;
            buffer = new byte[max_size];
        }
        FaceLiveManager.getInstance().bestEnv = buffer;
        FaceLiveManager.getInstance().bestHead = buffer1;
        int[] ints = new int[2];
        int[] ints1 = new int[2];
        int event = -1;
        // A thrown native error is logged and leaves event at -1, so the best images are not
        // updated; ints and ints1 receive the width and height of each image.
        try {
            event = reflectionLiveness.native_RL_GetBestFrame(faceLiveHandle, buffer, ints, buffer1, ints1);
        } catch (Throwable e) {
            EventLogUtils.onExceptionEvent(e, -1);
        }
        if (event == 0) {
            FaceLiveManager.getInstance().upDateBestImg(ints[0], ints[1], ints1[0], ints1[1]);
            FaceLiveManager.getInstance().getHeadEncodedString();
            FaceLiveManager.getInstance().getEnvEncodedString();
        }
        //get log images
        ReflectionLogs rLLogs = new ReflectionLogs();
        // The log call reuses event; on success its four frames are encoded with the best frame's
        // width and height, otherwise four empty strings are passed.
        try{
            event = reflectionLiveness.native_RL_GetLogs(faceLiveHandle, rLLogs);
        }catch (Throwable e){
            EventLogUtils.onExceptionEvent(e, -1);
        }
        String[] base64LogImageArr = new String[4];
        if(event == 0){
            for (int i = 0; i < 4; i++) {
                base64LogImageArr[i] = FaceLiveManager.getInstance().encodeImg(rLLogs.frames[i], ints[0], ints[1], 100);
            }
        }else{
            for (int i = 0; i < 4; i++) {
                base64LogImageArr[i] = "";
            }
        }
        // The SDK data string combines the encoded log images with the native log text and is
        // stored on FaceLiveManager.
        FaceLiveManager.getInstance().sdkData = reflectionLiveness.native_FL_GetSdkData(faceLiveHandle, base64LogImageArr, rLLogs.log);
    }

    @Override
    public String GetName() { return TaskName; }

}
