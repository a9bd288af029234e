// Stand-in for the speech SDK's entry (com.bytedance.speech.speechengine.a), under the names its
// callers use: the engine's monitor set-up (kept, nothing is uploaded) and the engine factory.
package com.bytedance.speech.speechengine;

import android.content.Context;
import android.util.Log;

public final class a {

    private a() {
    }

    /** Sets up the engine's monitor; the monitor is not rebuilt, so this only logs. */
    public static void a(Context context, String deviceId, String appId, String appVersion,
            String appUpdateVersion, String settingUrl, String uploadUrl) {
        Log.d("SpeechEngine", "monitor set up for app " + appId + ", device " + deviceId);
    }

    /** A new engine instance. */
    public static SpeechEngine a() {
        return new SpeechEngine();
    }
}
