/*
 * Abstract contract for a frame-processing detection task: Init prepares it, Execute runs per
 * frame with the image buffer, format and size, and Reset, SetConfig and Release manage its native
 * state. Result and error text come from getFailedReason, getErrorTitle and getErrorMsg.
 * BeforeExecute, AfterExecute, customDraw, getInterruptTime and onFaceDetectResult have defaults,
 * so a subclass overrides only the abstract methods and whichever hooks it uses.
 */
package com.ss.android.bytedcert.labcv.smash.task;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.bytedcert.model.LiveInfo;

import java.util.Map;

public abstract class Task {
    /**
     * Shared string keys; ReflectionLiveness reads none of them.
     */
    public static final String DetectDelayKeyStr = "Delay";
    public static final String DetectKeyStr = "DetectType";
    public static final String IntervalKeyStr = "Interval";
    public static final String FaceKeyStr = "Face";
    public static final String FaceCountKeyStr = "FaceMaxCount";
    public static final String MaxHandStr = "MaxHand";
    public static final String ImageModeKeyStr = "ImageMode";
    public static final String ConfigKeyStr = "Config";
    public static final String ModelKeyStr = "ModelType";
    public static final String ModelTypeStr = "ModelType";
    public static final String BaseKeyStr = "Base_Smooth";
    public static final String ExtraKeyStr = "Extra_Smooth";
    public static final String AttriKeyStr = "AttriType";
    public static final String ExtaKeyStr = "ExtraType";
    public static final String ZoomInKeyStr = "ZoomIn";
    public static final String Sky_Check = "SkyCheck";
    public static final String DetectLevelKeyStr = "Detect";
    public static final String RemoveDisplayAttri = "RemoveAttri";
    public static final String DisplayAttriOnly = "DisplayAttriOnly";
    public static final String EdgeModeStr = "EdgeMode";
    public static final String UseTrack = "UseTrack";
    public static final String UseBlur = "UseBlur";
    public static final String DumpDataStr = "DumpData";
    public static final String DumpLogpath = "LogDumpPath";
    public static final String FreshEvery = "FreshEvery";

    public Task() {
    }

    public abstract boolean isInReflectionLiveness();

    public abstract String getFailedReason();

    /**
     * The default ignores the result; ReflectionLiveness overrides it to log an event.
     */
    public void onFaceDetectResult(boolean result, int errorCode, String errorMsg){}

    /**
     * The default reports no interruptions; ReflectionLiveness keeps its own count but does not
     * override this.
     */
    public int getInterruptTime() {
        return 0;
    }

    public boolean customDraw() {
        return false;
    }

    public abstract String GetName();

    public abstract int SetInitParam(LiveInfo info);

    public abstract int Init(Context context, Bundle bundle);

    /**
     * Hooks around Execute; both defaults return 0.
     */
    public int BeforeExecute(Map<String, String> params) {
        return 0;
    }

    public abstract int Execute(byte[] imageBuffer, int imageFormat, byte[] extraInfo, int imageWidth, int imageHeight);

    public int AfterExecute(Map<String, String> params) {
        return 0;
    }

    public abstract int Release();

    public abstract int Reset();

    public abstract int SetConfig(int[] key, float[] value);

    public abstract String getErrorTitle(int error);

    public abstract String getErrorMsg(int error);
}
