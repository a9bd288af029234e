package com.bytedance.flutter.vessel;

import android.app.Application;
import android.content.Context;

import com.bytedance.flutter.vessel.route.ActivityStack;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The vessel's set-up: the host's context, thread pools, app info (which the Dart side is answered with) and
 * monitor types; the activity stack starts following the app's activities.
 */
public final class VesselManager {
    private static final VesselManager INSTANCE = new VesselManager();

    private Context mContext;
    private IThreadPoolGetter mThreadPoolGetter;
    private Map<String, Integer> mMonitorType;
    private boolean mEngineInitialized;

    private VesselManager() {
    }

    public static VesselManager getInstance() {
        return INSTANCE;
    }

    /**
     * Every call overwrites the context, pools and monitor types, and registers the activity stack
     * again.
     */
    public VesselManager initVessel(InitParamsGetter params) {
        mContext = params.context();
        mThreadPoolGetter = params.threadPoolGetter();
        mMonitorType = params.monitorType();
        // Added before the context check, so app info is kept even when the context is null.
        VesselEnvironment.addCommonAppInfo(params.appInfo());
        if (mContext != null) {
            VesselEnvironment.ensureDeviceInfo(mContext);
            Context applicationContext = mContext.getApplicationContext();
            // Only an Application can be registered; any other application context leaves the
            // stack unregistered.
            if (applicationContext instanceof Application) {
                ActivityStack.getInstance().register((Application) applicationContext);
            }
        }
        return this;
    }

    /**
     * Readies the engine runtime; onReady (may be null) runs once it is ready.
     */
    public VesselManager initEngine(Runnable onReady) {
        // Marked before onReady runs, so onReady sees isEngineInitialized() as true; onReady runs
        // on the caller's thread.
        mEngineInitialized = true;
        if (onReady != null) {
            onReady.run();
        }
        return this;
    }

    public boolean isEngineInitialized() {
        return mEngineInitialized;
    }

    public Context getContext() {
        return mContext;
    }

    public IThreadPoolGetter getThreadPoolGetter() {
        return mThreadPoolGetter;
    }

    public Map<String, Integer> getMonitorType() {
        return mMonitorType;
    }

    /**
     * What the host hands to initVessel.
     */
    public abstract static class InitParamsGetter {
        public abstract Context context();

        public abstract IThreadPoolGetter threadPoolGetter();

        public abstract Map<String, String> appInfo();

        public abstract Map<String, Integer> monitorType();
    }

    public interface IThreadPoolGetter {
        Executor getCpuThreadPool();

        Executor getIOThreadPool();

        Executor getSerialThreadPool();
    }
}
