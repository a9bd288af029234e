/*
 * Stand-in for the device-security SDK's per-app manager (not served by any registry, a device-risk
 * engine is not rebuilt): it keeps the ids, session and collect mode the host sets and the scenes it
 * reports; nothing is collected or sent.
 */
package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MSManager {
    private final String appId;
    private volatile String deviceId;
    private volatile String installId;
    private volatile String sessionId;
    private volatile int collectMode;
    private final List<String> reportedScenes = new ArrayList<>();

    MSManager(MSConfig config) {
        this.appId = config.appId;
        this.deviceId = config.deviceId;
        this.sessionId = config.sessionId;
    }

    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstallID(String installId) {
        this.installId = installId;
    }

    public void setSessionID(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCollectMode(int collectMode) {
        this.collectMode = collectMode;
    }

    public synchronized void report(String scene) {
        reportedScenes.add(scene);
        Log.d("MSManager", appId + " report " + scene);
    }
}
