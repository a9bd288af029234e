/*
 * Holds process-wide settings for the Vessel layer in static fields: feature flags, version
 * constants, the base API URL, and a shared string map of app information. addCommonAppInfo and
 * ensureDeviceInfo fill that map, and the typed getters read it. Loading the class runs a static
 * block that probes the Flutter embedding, turns debug mode and logging off, and wraps the RxJava
 * error handler. isApkDebuggable also relies on VesselManager supplying a context.
 */
package com.bytedance.flutter.vessel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.bridge.api.device.DeviceUtils;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;

public class VesselEnvironment {
    //  flutter source-engine version
    public static final String FLUTTER_VERSION = "1.12.13";

    public static final String VESSEL_VERSION = "1.0.0";

    public static boolean IS_OVERSEA = false;

    public static boolean preTransViewSizeOnActivity = false;
    public static boolean preTransViewSizeOnFragment = false;
    public static boolean enableDelayPreCreateEngine = false;

    public static boolean enableMockTest = false;

    public static boolean enableShellInitOpt = false;

    public static boolean enableMultiChannel = false;

    public static boolean enableDynamicartHomepage = true;

    public static boolean disableAccessibility = false;

    /**
     * The KEY_ constants name entries of the appInfo map; the getters below parse
     * KEY_HOST_ABI_BIT, KEY_PLUGIN_VERSION_CODE and KEY_UPDATE_VERSION_CODE as integers.
     */
    public final static String KEY_FLUTTER_VERSION = "flutterVersion";

    public final static String KEY_CHANNEL = "channel";

    public final static String KEY_APP_VERSION = "appVersion";

    public final static String KEY_PLUGIN_VERSION_CODE = "pluginVersionCode";

    public final static String KEY_UPDATE_VERSION_CODE = "updateVersionCode";

    public final static String KEY_HOST_ABI_BIT = "hostAbiBit";

    public final static String KEY_APP_NAME = "appName";

    public final static String KEY_DEVICE_ID = "deviceId";

    public final static String KEY_INSTALL_ID = "installId";

    public final static String KEY_SESSION_KEY = "sessionKey";

    public final static String KEY_DEBUG_MODE = "debugMode";

    public final static String KEY_IS_BOE = "isBoe";

    public final static String KEY_APP_ID = "appId";

    public final static String KEY_SCREEN_DPR = "devicePixelRatio";

    public final static String KEY_SCREEN_WIDTH = "screenWidth";

    public final static String KEY_SCREEN_HEIGHT = "screenHeight";

    public final static String KEY_FLUTTER_PLUGIN_NAME = "flutterPluginName";

    public static final String KEY_SDK_VERSION = "sdkVersion";

    /**
     * True only when io.flutter.view.IFlutterView is on the classpath, as probed by the static
     * block.
     */
    public static boolean isOneOneTwoVersion = false;

    // Base API address, set from outside through setBaseApiUrl
    private static String sBaseApiUrl = "https://wrong.url.com";

    /**
     * Starts true, but the static block sets it false. isApkDebuggable can lower it yet never
     * raise it, so only setApkDebuggable(true) turns it back on.
     */
    private static boolean isApkDebug = true;

    /**
     * The single shared map, returned directly by getCommonAppInfo, so callers that modify it
     * change what every getter reads.
     */
    private static Map<String, String> appInfo = new HashMap<>();

    private static Map<String, String> dillRoutePluginMap = new HashMap<>();

    static {
        try {
            Class.forName("io.flutter.view.IFlutterView");
            isOneOneTwoVersion = true;
        } catch (ClassNotFoundException e) {
        }
        // Debug mode and logging stay off until a host calls setApkDebuggable(true).
        setApkDebuggable(false);
        // Wrap the current Rx error handler so undeliverable errors do not crash the app
        if (!RxJavaPlugins.isLockdown()) {
            final Consumer<? super Throwable> originalHandler = RxJavaPlugins.getErrorHandler();
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (originalHandler != null) {
                        originalHandler.accept(throwable);
                    }
                }
            });
        }
    }

    public static String getSdkVersion() {
        return "3.0.0.7";
    }

    public static String getBaseApiUrl() {
        return sBaseApiUrl;
    }

    public static Map<String, String> getCommonAppInfo() {
        return appInfo;
    }

    public static String getAppId() {
        return appInfo.get(KEY_APP_ID);
    }

    public static int getHostAbiBit() {
        // A missing key gives 0; a stored value that is not an integer makes parseInt throw
        // NumberFormatException. The two getters below behave the same way.
        if (appInfo != null && appInfo.containsKey(KEY_HOST_ABI_BIT)) {
            return Integer.parseInt(appInfo.get(KEY_HOST_ABI_BIT));
        }
        return 0;
    }

    public static int getPluginVersionCode() {
        if (appInfo != null && appInfo.containsKey(KEY_PLUGIN_VERSION_CODE)) {
            return Integer.parseInt(appInfo.get(KEY_PLUGIN_VERSION_CODE));
        }
        return 0;
    }

    public static int getUpdateVersionCode() {
        if (appInfo != null && appInfo.containsKey(KEY_UPDATE_VERSION_CODE)) {
            return Integer.parseInt(appInfo.get(KEY_UPDATE_VERSION_CODE));
        }
        return 0;
    }

    public static boolean isTestChannel() {
        if (appInfo != null && appInfo.containsKey(KEY_CHANNEL)) {
            // Matches only the exact value "local_test"; a null stored value counts as unequal.
            return TextUtils.equals("local_test", appInfo.get(KEY_CHANNEL));
        }
        return false;
    }

    /**
     * Returns false with no context, or once the flag is false. Otherwise it reads FLAG_DEBUGGABLE
     * and stores it, so a non-debuggable build makes later calls return false at once. If reading
     * fails, the answer is true and the flag is left unchanged.
     */
    public static boolean isApkDebuggable() {
        Context context = VesselManager.getInstance().getContext();
        if (context == null) {
            return false;
        }

        if (!isApkDebug) {
            return false;
        }

        try {
            ApplicationInfo info = context.getApplicationInfo();
            isApkDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            return isApkDebug;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static void openLog(boolean open) {
        VesselLog.openLog(open);
    }

    public static void setBaseApiUrl(String baseApiUrl) {
        sBaseApiUrl = baseApiUrl;
    }

    /**
     * Also switches VesselLog on or off to match.
     */
    public static void setApkDebuggable(boolean debuggable) {
        isApkDebug = debuggable;

        openLog(debuggable);
    }

    /**
     * putAll replaces the values of existing keys, so later maps win; a null map is ignored.
     */
    public static void addCommonAppInfo(Map<String, String> appInfoMap) {
        if (appInfoMap == null) {
            return;
        }

        appInfo.putAll(appInfoMap);
    }

    public static String getCommonAppValue(String key) {
        return appInfo.get(key);
    }

    /**
     * Runs once: an existing devicePixelRatio entry marks all three screen entries as filled, so
     * later calls keep the first values even if the screen size changes. The ratio is pixels per
     * dp measured over 16 dp, e.g. a dp2px(16.0F) of 48 stores "3.0". Width and height are stored
     * as strings.
     */
    public static void ensureDeviceInfo(Context context) {
        if (appInfo == null) {
            return;
        }

        if (appInfo.containsKey(KEY_SCREEN_DPR)) {
            return;
        }

        // 1. pixelRatio
        appInfo.put(KEY_SCREEN_DPR, String.valueOf(DeviceUtils.dp2px(16.0F) / 16.0F));
        // 2. screenWidth
        appInfo.put(KEY_SCREEN_WIDTH, String.valueOf(DeviceUtils.getScreenWidth(context)));
        // 3. screenHeight
        appInfo.put(KEY_SCREEN_HEIGHT, String.valueOf(DeviceUtils.getScreenHeight(context)));
    }
}
