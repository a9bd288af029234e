/*
 * Toolkit entry point: a lazily created singleton that forwards the user's consent, basic-mode and
 * teenager-mode choices to the shared SceneContext, which records the current scene. Construction
 * stores the context statically and registers a reporter with ReportManager. initMonitor sets up
 * monitoring and crash reporting for a fixed app id. active attaches the app lifecycle observer,
 * loads settings.json from assets into ToolKitEnv, applies the debug and online flags, starts the
 * services and reports how long this took. Every public instance method is synchronized on the
 * instance.
 */
package com.bytedance.privacy.toolkit.api;

import android.content.Context;

import androidx.lifecycle.ai;

import com.bytedance.crash.Npth;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.privacy.toolkit.ToolKitEnv;
import com.bytedance.privacy.toolkit.reporter.ReportManager;
import com.bytedance.privacy.toolkit.reporter.SlardarReporter;
import com.bytedance.privacy.toolkit.scene.AppLifecycleObserver;
import com.bytedance.privacy.toolkit.scene.SceneContext;
import com.bytedance.privacy.toolkit.service.core.ServiceActive;
import com.bytedance.privacy.toolkit.strategy.SettingsModel;
import com.bytedance.privacy.toolkit.utils.GsonUtil;
import com.bytedance.privacy.toolkit.utils.LogPrint;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrivacyControl implements IPrivacyControl {
    SceneContext mSceneContext;

    public static Context getContext() {
        return mContext;
    }

    private static Context mContext = null;

    private void initReporter() {
        ReportManager.INSTANCE.addReporter(new SlardarReporter());
    }

    PrivacyControl(Context context) {
        //建议传入Application Context引用，防止内存泄漏
        mContext = context;
        mSceneContext=SceneContext.getInstance(context);
        initReporter();
    }

    @Override
    public synchronized void agreePrivacyPolicy(boolean agree) {
        if (mSceneContext != null) {
            mSceneContext.setAgreePolicy(agree);
        }
    }

    @Override
    public synchronized void useBasicMode(boolean use) {
        if (mSceneContext != null) {
            mSceneContext.setBasicMode(use);
        }
    }

    @Override
    public synchronized void useTeenagerMode(boolean use) {
        if (mSceneContext != null) {
            mSceneContext.setTeenagerMode(use);
        }
    }


    protected static PrivacyControl mInstance;

    /**
     * Only the first context passed is kept; later calls return the same instance and ignore their
     * context, so getContext serves that first one.
     */
    public static synchronized PrivacyControl getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PrivacyControl(context);
        }
        return mInstance;
    }

    /**
     * Registers the settings and collect URL lists for the app id, then initializes monitoring
     * with the application context and the given config, then registers crash reporting under the
     * same id with version 0.0.2.
     */
    public synchronized void initMonitor(JSONObject config) {
        List<String> urls = new ArrayList<>();
        List<String> partialUrls = new ArrayList<>();

        urls.add("https://monitor-host.example/monitor/appmonitor/v3/settings");
        partialUrls.add("https://monitor-host.example/monitor/collect/");
        //AID
        final String appId = "YOUR_APP_ID";

        SDKMonitorUtils.a(appId, urls);
        SDKMonitorUtils.b(appId, partialUrls);
        SDKMonitorUtils.a(mContext.getApplicationContext(), appId, config, null);
        Npth.registerSdk(appId, "0.0.2");
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and maps it to
     * SettingsModel; on an IOException it returns null, and that null is what active passes to
     * ToolKitEnv.init.
     */
    private SettingsModel parseSettings(Context context) {
        try {
            InputStream open = context.getAssets().open("settings.json");
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            String result = new String(bytes, StandardCharsets.UTF_8);
            LogPrint.e("settings: " + result);
            SettingsModel model = GsonUtil.parse(result, SettingsModel.class);
            LogPrint.e("model: " + model);
            return model;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Settings and flags are placed in ToolKitEnv before ServiceActive.active runs, and its result
     * is returned; the elapsed wall time, for example 12 if start-up took 12 ms, is reported
     * through ReportManager.
     */
    public synchronized boolean active(boolean onlineStrategy) {
        long st = System.currentTimeMillis();
        //初始化APP生命周期监听
        ai.a().getLifecycle().a(new AppLifecycleObserver(mContext.getApplicationContext()));

        ToolKitEnv.get().init(parseSettings(mContext));
        ToolKitEnv.get().setContext(mContext, onlineStrategy);
        boolean active = ServiceActive.active();
        long end = System.currentTimeMillis() - st;
        ReportManager.INSTANCE.reportInit(end);
        return active;
    }
}
