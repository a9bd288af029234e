/*
 * Stand-in for the AppLog (Tea) event log SDK (not served by any registry): no log server is reached.
 * It keeps the events the app sends (name, parameters, time) in memory, issues the device, install and
 * client ids itself on init (random, kept in the app's SharedPreferences so a restart keeps them) and
 * tells the registered device listeners, and keeps the user, session and common parameters it is given.
 */
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final String PREFS_NAME = "applog_stats";

    /** One event the app sent. */
    public static final class Event {
        public final String name;
        public final JSONObject params;
        public final long time;

        Event(String name, JSONObject params, long time) {
            this.name = name;
            this.params = params;
            this.time = time;
        }
    }

    public interface ILogEncryptConfig {
        boolean getEncryptSwitch();

        boolean getEventV3Switch();

        boolean getRecoverySwitch();
    }

    public interface ConfigUpdateListener {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean success);
    }

    public interface ConfigUpdateListenerEnhanced extends ConfigUpdateListener {
        void handleConfigUpdate(JSONObject config);
    }

    public interface ILogSessionHook {
        void onLogSessionStart(long sessionId);

        void onLogSessionBatchEvent(long sessionStartTime, String sessionId, JSONObject params);

        void onLogSessionTerminate(long sessionStartTime, String sessionId, JSONObject params);
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<DeviceRegisterManager.OnDeviceConfigUpdateListener> deviceListeners =
            new CopyOnWriteArrayList<>();
    private static final List<ILogSessionHook> sessionHooks = new CopyOnWriteArrayList<>();
    private static volatile TeaConfig config;
    private static volatile ConfigUpdateListener configUpdateListener;
    private static volatile String serverDeviceId = "";
    private static volatile String installId = "";
    private static volatile String clientUdid = "";
    private static volatile String userId = "0";
    private static volatile String sessionKey = "";
    private static volatile String abSdkVersion = "";
    private static volatile String sessionId;
    private static volatile long sessionStartTime;
    private static int resumedActivities;

    protected AppLog() {
    }

    static synchronized void init(TeaConfig teaConfig) {
        config = teaConfig;
        SharedPreferences preferences = teaConfig.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String storedDeviceId = preferences.getString("device_id", "");
        boolean loadedLocally = storedDeviceId != null && !storedDeviceId.isEmpty();
        if (loadedLocally) {
            serverDeviceId = storedDeviceId;
            installId = preferences.getString("install_id", "");
            clientUdid = preferences.getString("clientudid", "");
        } else {
            SecureRandom random = new SecureRandom();
            serverDeviceId = String.valueOf(1_000_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000_000L);
            installId = String.valueOf(1_000_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000_000L);
            clientUdid = UUID.randomUUID().toString();
            preferences.edit()
                    .putString("device_id", serverDeviceId)
                    .putString("install_id", installId)
                    .putString("clientudid", clientUdid)
                    .apply();
        }
        for (DeviceRegisterManager.OnDeviceConfigUpdateListener listener : deviceListeners) {
            listener.onDeviceRegistrationInfoChanged(serverDeviceId, installId);
            if (loadedLocally) {
                listener.onDidLoadLocally(true);
            } else {
                listener.onRemoteConfigUpdate(true, false);
            }
        }
    }

    static boolean isInitialized() {
        return config != null;
    }

    static void addDeviceConfigUpdateListener(DeviceRegisterManager.OnDeviceConfigUpdateListener listener) {
        if (listener != null && !deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
    }

    static void setConfigUpdateListener(ConfigUpdateListener listener) {
        configUpdateListener = listener;
    }

    /** Keeps one event; the parameters are copied so later changes by the caller don't reach it. */
    public static void onEventV3(String event, JSONObject params) {
        JSONObject copy;
        try {
            copy = params == null ? new JSONObject() : new JSONObject(params.toString());
        } catch (org.json.JSONException e) {
            copy = new JSONObject();
        }
        events.add(new Event(event, copy, System.currentTimeMillis()));
        Log.d(TAG, event + " " + copy);
    }

    /** The events kept so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static String getServerDeviceId() {
        return serverDeviceId;
    }

    static String getInstallId() {
        return installId;
    }

    static String getClientUdid() {
        return clientUdid;
    }

    public static int getAppId() {
        TeaConfig current = config;
        return current == null || current.getAppContext() == null ? 0 : current.getAppContext().getAid();
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(long id) {
        userId = String.valueOf(id);
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String key) {
        sessionKey = key == null ? "" : key;
    }

    static void setAbSdkVersion(String version) {
        abSdkVersion = version == null ? "" : version;
    }

    public static void addSessionHook(ILogSessionHook hook) {
        if (hook != null) {
            sessionHooks.add(hook);
        }
    }

    /** The common parameters every request of the app carries. */
    public static void putCommonParams(Map<String, String> params) {
        params.put("device_id", serverDeviceId);
        params.put("iid", installId);
        params.put("aid", String.valueOf(getAppId()));
        if (!abSdkVersion.isEmpty()) {
            params.put("ab_sdk_version", abSdkVersion);
        }
        TeaConfig current = config;
        if (current != null && current.getAppContext() != null) {
            params.put("channel", current.getAppContext().getChannel());
            params.put("version_code", String.valueOf(current.getAppContext().getVersionCode()));
        }
    }

    public static String addCommonParams(String url, boolean isApi) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new java.util.LinkedHashMap<>();
        putCommonParams(params);
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(android.net.Uri.encode(entry.getKey()))
                    .append('=').append(android.net.Uri.encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    static synchronized void onResume(Activity activity) {
        if (resumedActivities++ == 0 && sessionId == null) {
            sessionStartTime = System.currentTimeMillis();
            sessionId = UUID.randomUUID().toString();
            for (ILogSessionHook hook : sessionHooks) {
                hook.onLogSessionStart(sessionStartTime);
                hook.onLogSessionBatchEvent(sessionStartTime, sessionId, new JSONObject());
            }
        }
    }

    static synchronized void onPause(Activity activity) {
        if (resumedActivities > 0) {
            resumedActivities--;
        }
    }
}
