/*
 * Java binding to the native "smash" library for reflection-based liveness detection. The static
 * block loads the library when the class is first initialised, unless the manager reports it is
 * already loaded. A failed load is logged and swallowed, so the class still initialises, but a
 * native call would then fail with UnsatisfiedLinkError. Callers create a long handle, pass it to
 * the set-up, predict and query methods, and release it when done.
 */
package com.ss.android.bytedcert.cvlibrary;

import com.ss.android.bytedcert.bean.ReflectionLogs;
import com.ss.android.bytedcert.constants.ErrorConstant;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.utils.EventLogUtils;

/**
 * FaceLiveness c++ api extern native method
 */
public class ReflectionLiveness {

    static {
        // Skipped when the manager reports the library is already loaded, so it is not loaded
        // twice.
        if(!BytedCertManager.getInstance().isLoadSmash()) {
            try {
                System.loadLibrary("smash");
                System.err.println("FaceLivess: library load!");
            } catch (Throwable e) {
                EventLogUtils.onExceptionEvent(e, ErrorConstant.Client.ERROR_LOAD_LIB);
                System.err.println("WARNING: FaceLivess Could not load library!");
            }
        }
    }

    /**
     * Returns the handle that every RL method takes as its first argument. Pair it with
     * native_RL_ReleaseHandle.
     */
    public native long native_RL_CreateHandler();

    public native int native_RL_ReleaseHandle(long handler);

    public native int native_RL_ResetHandle(long handler, float rate);

    // returns error code
    public native int native_RL_SetModel(long handler, int type, String model_path);

    public native int native_RL_SetConfig(long handler, int type, float value);

    public native int native_RL_DoPredict(long handler, byte[] data, int data_type, int image_width, int image_height, int image_angle, int image_mirror, int[] result);

    /**
     * Takes a key instead of a handler, and the caller supplies a one-slot array for an error
     * message.
     */
    public native String native_FL_GetSdkData(long key, String[] error_msg, String tag);

    public native int native_RL_GetBestFrame(long handler, byte[] forecast_flag, int[] forecast_size, byte[] highest_score_image, int[] highest_score_size);

    public native int native_RL_GetLogs(long handler, ReflectionLogs logs);
}
