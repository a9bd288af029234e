/*
 * Bootstraps the privacy toolkit. The constructor stores the context statically, hands it to Keva
 * and registers the SdkMonitorReporter. init() then starts scene tracking and queues background
 * tasks that activate the service, subscribe to remote settings and load a bundled settings.json
 * as a fallback. Remote settings reach PrivacyStrategy through refreshSettings only when they
 * carry a rule list. Each update stores the master switch under "key_proxy_toggle", which the next
 * init() reads to decide whether to call ServiceActive.active(). initMonitor() is a separate step,
 * given a device id, that fills the shared monitor parameters and registers with SDKMonitorUtils
 * and Npth.
 */
package com.bytedance.privacy.toolkit.config;

import android.app.Application;
import android.content.Context;

import com.bytedance.crash.Npth;
import com.bytedance.crash.b_2;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.framwork.core.sdkmonitor.h;
import com.bytedance.keva.KevaBuilder;
import com.bytedance.news.common.settings.a_2;
import com.bytedance.news.common.settings.api.f;
import com.bytedance.news.common.settings.g;
import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.deviceid.DeviceIdChecker;
import com.bytedance.privacy.toolkit.event.EventDispatcher;
import com.bytedance.privacy.toolkit.event.SdkMonitorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.scene.SceneTracker;
import com.bytedance.privacy.toolkit.service.core.ServiceActive;
import com.bytedance.privacy.toolkit.settings.SettingsRegistrar;
import com.bytedance.privacy.toolkit.strategy.CommonMobiusSettings;
import com.bytedance.privacy.toolkit.strategy.SettingsModel;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.JsonUtils;
import com.bytedance.privacy.toolkit.utils.KevaRepo;
import com.bytedance.privacy.toolkit.utils.MobiusThreadHandler;
import com.bytedance.privacy.toolkit.utils.ProcessUtils;
import com.bytedance.privacy.toolkit.utils.ThreadPoolHelper2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrivacyToolkit {

    /**
     * Static and set by the constructor. PrivacyStrategy returns no model and no online strategy
     * while this is null.
     */
    private static Context context;

    /**
     * 当前场景
     */
    SceneManager sceneManager;

    /**
     * Filled by initMonitor and exposed through getMonitorParams; the common-params callback
     * passed to SDKMonitorUtils reads from this same object later.
     */
    private static JSONObject monitorParams = new JSONObject();

    protected static PrivacyToolkit instance;

    public static JSONObject getMonitorParams() {
        return monitorParams;
    }

    public static Context getContext() {
        return context;
    }

    private void registerListeners() {
        EventDispatcher.INSTANCE.addReporter(new SdkMonitorReporter());
    }

    /**
     * 重置场景
     */
    public synchronized void pauseScene() {
        if (sceneManager != null) {
            sceneManager.resetScene();
        }
    }

    private void initSettings() {
        SettingsRegistrar.register(context);
        // Registers an update listener for "setting_id" and then calls refreshSettings once
        // directly, so current settings are applied without waiting for an update callback.
        a_2.a("setting_id")
                .a(new g() {
                    @Override
                    public void onSettingsUpdate(f response) {
                        if (response != null && response.a() != null) {
                            refreshSettings();
                            if (PrivacyStrategy.getInstance().getSettingsModel() != null) {
                                // Persists the master switch so the next init() can decide on
                                // ServiceActive.active() before any settings have loaded.
                                KevaRepo.getRepo().storeBoolean("key_proxy_toggle", PrivacyStrategy.getInstance().getSettingsModel().isEnabled());
                            }
                        }
                    }
                }, false);
        refreshSettings();

    }

    public void refreshSettings() {
        CommonMobiusSettings commonMobiusSettings = a_2.a("setting_id").a(CommonMobiusSettings.class);
        SettingsModel settings = commonMobiusSettings.getSettingModel();
        // A model without a rule list is ignored, so it never replaces rules already held, for
        // example those from the bundled asset.
        if (settings == null || settings.getRuleInfoList() == null) {
            return;
        }
        PrivacyStrategy.getInstance().setSettingsModel(settings);
    }

    /**
     * 设置在线策略
     */
    public synchronized void setOnlineStrategy(boolean onlineStrategy) {
        PrivacyStrategy.getInstance().setOnlineStrategy(onlineStrategy);
    }

    /**
     * Package-private; callers go through getInstance.
     */
    PrivacyToolkit(Context context) {
        this.context = context;
        KevaBuilder.getInstance().setContext(context);
        sceneManager = SceneManager.getInstance();
        registerListeners();
    }

    /**
     * 单例
     */
    public static synchronized PrivacyToolkit getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument and return the
        // existing instance.
        if (instance == null) {
            instance = new PrivacyToolkit(context);
        }
        return instance;
    }

    /**
     * 设置是否前后台
     */
    public synchronized void setSceneEnabled(boolean isForeground) {
        if (sceneManager != null) {
            sceneManager.setForegroundState(isForeground);
        }
    }

    /**
     * 从assets加载配置文件
     */
    private SettingsModel loadSettingsFromAssets(Context context) {
        SettingsModel settingsModel = null;
        try {
            InputStream is = context.getAssets().open("settings.json");
            // The buffer is sized by available() and filled by a single read(), then decoded as
            // UTF-8 and parsed into a SettingsModel. On IOException the exception goes to b_2.a
            // and null is returned.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String strategyInfo = new String(buffer, StandardCharsets.UTF_8);
            settingsModel = JsonUtils.fromJson(strategyInfo, SettingsModel.class);
        } catch (IOException e) {
            b_2.a(e, "parse_strategy_exception");
            e.printStackTrace();
        }
        return settingsModel;
    }

    /**
     * 初始化拦截工具
     */
    public synchronized void init(ToolkitConfig toolkitConfig) {
        long startTime = System.currentTimeMillis();
        // Scene tracking is registered only in the main process, with the application context cast
        // to Application.
        if (ProcessUtils.isMainProcess(context)) {
            SceneTracker.getInstance().register((Application) context.getApplicationContext());
        }

        ThreadPoolHelper2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the switch saved by the last settings update. It defaults to true, so the
                // service is activated when nothing has been stored yet.
                if (KevaRepo.getRepo().getBoolean("key_proxy_toggle", true)) {
                    ServiceActive.active();
                }
            }
        });

        ThreadPoolHelper2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initSettings();
            }
        });

        ThreadPoolHelper2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Fallback only: the bundled model is applied only when PrivacyStrategy has no
                // rule list yet, so remote settings already applied are kept. A later remote
                // update still replaces it through refreshSettings.
                SettingsModel localStrategy = loadSettingsFromAssets(context);
                if (!PrivacyStrategy.getInstance().hasRuleInfoList()) {
                    PrivacyStrategy.getInstance().setSettingsModel(localStrategy);
                }
            }
        });

        // Measures only the synchronous part of init, including queueing the three tasks, not
        // their execution.
        long initDuration = System.currentTimeMillis() - startTime;
        HookLog.logDebug("initDuration=" + initDuration);
        EventDispatcher.INSTANCE.dispatchInitDuration(initDuration);
        // The device id check runs on the MobiusThreadHandler handler 10000 ms after init returns.
        MobiusThreadHandler.getHandler().postDelayed(new DeviceIdChecker(toolkitConfig), 10000);
    }

    public synchronized void initMonitor(ToolkitConfig toolkitConfig, String did) {
        HookLog.logDebug("initMonitor : deviceid=" + did + " channel=" + toolkitConfig.getChannel() + " updateVersionCode=" + toolkitConfig.getUpdateVersionCode() +
                " host_aid=" + toolkitConfig.getHostAid());
        try {
            // All values go into the shared static monitorParams. A failing put is logged, and the
            // endpoint and SDK registration below still run.
            monitorParams.put("aid", "000000");
            monitorParams.put("device_id", did);
            monitorParams.put("host_aid", toolkitConfig.getHostAid());
            monitorParams.put("channel", toolkitConfig.getChannel());
            monitorParams.put("update_version_code", toolkitConfig.getUpdateVersionCode());
            monitorParams.put("privacy_sdk_version", "1.1.3-xxy");
        } catch (Exception e) {
            HookLog.logError(e);
        }
        List<String> settingUrl = new ArrayList<String>();
        List<String> reportUrl = new ArrayList<String>();
        settingUrl.add("https://monitor.example/monitor/appmonitor/v3/settings");
        reportUrl.add("https://monitor.example/monitor/collect/");
        // Setting and report endpoint lists are registered for the aid before SDKMonitorUtils is
        // initialised with the context and parameters below.
        SDKMonitorUtils.a("000000", settingUrl);
        SDKMonitorUtils.b("000000", reportUrl);
        a_2.a("setting_id").a(true);
        SDKMonitorUtils.a(context.getApplicationContext(), "000000", monitorParams, new h.a() {
            @Override
            public String getSessionId() {
                return null;
            }

            @Override
            public Map<String, String> getCommonParams() {
                // host_aid and update_version_code are copied as strings with optString, which
                // gives "" for a missing key, and the SDK version string is added.
                if (monitorParams != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("host_aid", monitorParams.optString("host_aid"));
                    params.put("privacy_sdk_version", "1.1.3-xxy");
                    params.put("update_version_code", monitorParams.optString("update_version_code"));
                    return params;
                }
                return null;
            }
        });
        // The aid string is parsed to an int because Npth.registerSdk takes a numeric id.
        int crashId = Integer.valueOf("000000");
        Npth.registerSdk(crashId, "1.1.3-xxy");
    }

}
