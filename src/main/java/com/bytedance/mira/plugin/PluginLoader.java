/*
 * Loads an installed plugin APK into the running host process. loadPlugin waits for any running
 * install and resolves the plugin if needed, holding a lock on the Plugin while it does so, then
 * calls launchPluginApp. launchPluginApp obtains a LoadedApk through ActivityThreadHelper and
 * rewrites its package name, class loader and optionally its Resources using reflection. It also
 * caches a class loader per package in pluginClassLoaders and installs the plugin's content
 * providers. makeApplication then builds the plugin Application on the main thread, registers its
 * receivers and calls its onCreate. Post-load listeners are posted to the handler only when the
 * plugin ends up active.
 */
package com.bytedance.mira.plugin;

import android.app.Application;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.mira.HostConfig;
import com.bytedance.mira.HostContext;
import com.bytedance.mira.MiraHost;
import com.bytedance.mira.PostLoadListener;
import com.bytedance.mira.PreLoadListener;
import com.bytedance.mira.report.StatsReporter;
import com.bytedance.mira.helper.ActivityThreadHelper;
import com.bytedance.mira.helper.ApkPathResolver;
import com.bytedance.mira.helper.ExternalDirsHacker;
import com.bytedance.mira.helper.ProcessUtils;
import com.bytedance.mira.core.HostClassLoader;
import com.bytedance.mira.core.PluginClassLoader;
import com.bytedance.mira.core.ResourcesManager;
import com.bytedance.mira.util.CompatUtils;
import com.bytedance.mira.util.FieldUtils;
import com.bytedance.mira.util.ReflectUtils;
import com.bytedance.mira.hook.InstrumentationHook;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.log.TimingLogger;
import com.bytedance.mira.pm.PluginPackageManager;
import com.bytedance.mira.pm.ReceiverInfo;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

public class PluginLoader {
    /**
     * Main-looper handler used by launchPluginApp to move makeApplication onto the main thread
     * when it is called from a worker thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Class loaders keyed by plugin package name, filled by launchPluginApp and read back by
     * createPluginClassLoader (to reuse one) and registerReceivers (to instantiate receiver
     * classes).
     */
    public static Map<String, PluginClassLoader> pluginClassLoaders = new ConcurrentHashMap<>(1);
    /**
     * Handler on which post-load listeners are notified; PluginManager passes one bound to the
     * main looper.
     */
    private Handler handler;

    PluginLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * Builds plugin Resources for the APK at info.sourceDir through ResourcesManager and, when
     * CompatUtils asks for it, keeps them in step with host configuration changes.
     */
    private static Resources createResources(final ApplicationInfo info) {
        final Resources resources = ResourcesManager.getInstance().createResources(info.sourceDir, info.packageName);
        if (CompatUtils.shouldRegisterConfigCallback()) {
            // The callback is registered on the host context, so every host configuration change
            // is copied into the plugin Resources using the host's display metrics; otherwise
            // plugin resources would keep the configuration they were created with.
            HostContext.getContext().registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    resources.updateConfiguration(configuration, HostContext.getContext().getResources()
                            .getDisplayMetrics());
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        return resources;
    }

    /**
     * Dynamically registers, on the host context, the broadcast receivers the plugin declares, one
     * receiver instance per class with all of its intent filters; does nothing when the plugin
     * declares none.
     */
    private static void registerReceivers(ApplicationInfo info) {
        List<ReceiverInfo> list = PluginPackageManager.getReceivers(info.packageName, 0);
        if (list == null || list.size() <= 0) {
            return;
        }
        // Filled by launchPluginApp before makeApplication runs; if it is missing, the loadClass
        // call below throws and each receiver is only logged as failed.
        ClassLoader classLoader = pluginClassLoaders.get(info.packageName);
        final PackageManager packageManager = HostContext.getContext().getPackageManager();
        for (ReceiverInfo receiverInfo : list) {
            String hostPackageName = HostContext.getContext().getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(hostPackageName, receiverInfo.name));
            // An explicit intent to hostPackage/receiverClass that the host PackageManager can
            // already resolve means the receiver is declared statically, so registering it again
            // here would deliver each broadcast twice.
            List<ResolveInfo> handlerIntentList = packageManager.queryBroadcastReceivers(intent, android.R.attr.theme);
            if (handlerIntentList != null && handlerIntentList.size() > 0) {
                continue;
            }
            try {
                // Needs a public no-arg constructor; a failure for one receiver is logged and the
                // loop goes on with the next one.
                final BroadcastReceiver receiver = (BroadcastReceiver) classLoader.loadClass(receiverInfo.name).newInstance();
                for (IntentFilter filter : receiverInfo.intentFilters) {
                    registerReceiverSafely(HostContext.getContext(), receiver, filter);
                }
                MiraLogger.info("mira/load", "PluginLoader registerReceivers, " + receiver + ", " + info.packageName);
            } catch (Exception e) {
                MiraLogger.logError("mira/load",
                        "PluginLoader registerReceivers failed, " + receiverInfo.name + "pkg = " + info.packageName, e);
            }
        }
    }

    /**
     * Blocks until the plugin's install completes or a timeout ends the wait; returns at once when
     * no install is running.
     */
    private void waitInstallIfNeed(Plugin plugin) {
        if (plugin.isInstalling()) {
            try {
                // Worker threads may wait up to 300000 ms; on the main thread the wait is cut to
                // 3000 ms while debugging, or to the host's install timeout, to limit how long the
                // UI thread stays blocked.
                long waitTime = 300000L;
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    waitTime = MiraHost.getHost().isDebugging() ? 3000 : MiraHost.getHost().getHostConfig().getInstallTimeout();
                }
                synchronized (plugin.waitLock) {
                    MiraLogger.info("mira/load",
                            "PluginLoader waitInstallIfNeed, pkg = " + plugin.mPackageName + ", time = " + waitTime);
                    // Checked again under the lock so a plugin whose install ended between the
                    // first check and taking the lock is not waited on; wait() releases waitLock
                    // and returns early if the lock is notified.
                    if (plugin.isInstalling() && plugin.installingCount.get() > 0) {
                        plugin.waitLock.wait(waitTime);
                    }
                }
            } catch (Throwable throwable) {
                MiraLogger.logError("mira/load",
                        "PluginLoader waitInstallIfNeed failed, pkg = " + plugin.mPackageName, throwable);
            }
        }
    }

    /**
     * Returns true when the plugin is active at the end; false for an unknown package, an
     * uninstalled plugin, or a resolve or launch failure. Failures are reported to StatsReporter
     * instead of being thrown.
     */
    boolean loadPlugin(final String pkgName) {
        boolean success = false;
        MiraLogger.info("mira/load", "PluginLoader loadPlugin, pkg = " + pkgName);
        final Plugin plugin = PluginManager.getInstance().getPlugin(pkgName);
        if (plugin == null) {
            MiraLogger.warn("mira/load", "PluginLoader loadPlugin, plugin == null, pkg = " + pkgName);
            return false;
        }

        // Must run before the state checks below, so that a secondary process whose local record
        // says uninstalled can pick up an install that PluginPackageManager reports.
        modifyStatusFromMainProcess(plugin, pkgName);

        if (plugin.isActive()) {
            MiraLogger.warn("mira/load", "PluginLoader loadPlugin, ACTIVE, " + pkgName);
            return true;
        }

        waitInstallIfNeed(plugin);

        if (plugin.isUninstalled()) {
            MiraLogger.warn("mira/load", "PluginLoader loadPlugin, UN_INSTALLED, " + pkgName);
            return false;
        }

        // Checked again because another thread may have finished loading the plugin while this one
        // was blocked in waitInstallIfNeed.
        if (plugin.isActive()) {
            MiraLogger.warn("mira/load", "PluginLoader loadPlugin, ACTIVE, " + pkgName);
            return true;
        }

        // Locking on the Plugin object makes concurrent loads of the same plugin run one after
        // another, while different plugins can be resolved in parallel.
        synchronized (plugin) {
            List<PreLoadListener> listeners = MiraHost.getHost().getPreLoadListeners();
            if (listeners != null && listeners.size() > 0) {
                for (PreLoadListener preLoadListener : listeners) {
                    preLoadListener.onPreLoad(plugin.mPackageName);
                }
            }
            TimingLogger logger = TimingLogger.start("mira/load", "PluginLoader", "loadPlugin:" + pkgName);
            StatsReporter.getInstance().reportEvent(30000, plugin.mPackageName, plugin.mVersionCode, System.currentTimeMillis());
            // resolve
            if (plugin.isUnresolved()) {
                // Lifecycle moves to 5 during resolve, then to 7 on success or 6 on failure; 8 is
                // set only after a successful launch and is the value isPluginActive and
                // loadPluginsByClassName test for.
                plugin.mLifeCycle = 5;
                boolean resolved = PluginPackageManager.resolvePlugin(plugin);
                if (resolved) {
                    plugin.mLifeCycle = 7;
                } else {
                    plugin.mLifeCycle = 6;

                    RuntimeException e = new RuntimeException("plugin:" + plugin.mPackageName + " versionCode:" + plugin.mVersionCode + "resolve failed.");
                    e.setStackTrace(Thread.currentThread().getStackTrace());
                    StatsReporter.getInstance().reportError(32001, plugin.mPackageName, plugin.mVersionCode, e, System.currentTimeMillis());
                }
                logger.addSplit("resolve:" + resolved);
            }

            // Launch is attempted only when the resolve succeeded, either just now or earlier; a
            // failed resolve leaves success false and reaches the not-active branch below.
            if (plugin.isResolvedExactly()) {
                success = launchPluginApp(pkgName, null);
                logger.finish("launchPluginApp:" + success);
                if (success) {
                    plugin.mLifeCycle = 8;
                    StatsReporter.getInstance().reportEventWithDuration(31000, plugin.mPackageName, plugin.mVersionCode, logger.getElapsed(), System.currentTimeMillis());
                } else {
                    RuntimeException e = new RuntimeException("plugin:" + plugin.mPackageName + " versionCode:" + plugin.mVersionCode + "load failed.");
                    e.setStackTrace(Thread.currentThread().getStackTrace());
                    StatsReporter.getInstance().reportError(32000, plugin.mPackageName, plugin.mVersionCode, e, System.currentTimeMillis());
                }
            }
        }

        MiraLogger.info("mira/load", "PluginLoader loadFinished, " + plugin);
        if (plugin.isActive()) {
            MiraLogger.debug("mira/load", "PluginLoader postResult, ACTIVE " + plugin.mPackageName);
            // Listeners run later on the handler's looper, after the lock on the plugin is
            // released, so this method returns before they are notified.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<PostLoadListener> listeners = MiraHost.getHost().getPostLoadListeners();
                    if (listeners != null && listeners.size() > 0) {
                        for (PostLoadListener preLoadListener : listeners) {
                            preLoadListener.onPostLoad(plugin.mPackageName);
                        }
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads every plugin that is not yet at lifecycle 8 and that owns the class by package prefix;
     * more than one plugin may be loaded for one class name.
     */
    void loadPluginsByClassName(String className) {
        List<Plugin> plugins = PluginManager.getInstance().getInitializedPlugins();
        for (Plugin plugin : plugins) {
            if (plugin != null && plugin.mLifeCycle != 8) {
                String pluginPkg = plugin.mPackageName;
                // The trailing dot keeps sibling packages apart: for plugin "a.b", class "a.b.C"
                // matches but "a.bc.D" does not.
                if (className.startsWith(pluginPkg + ".")) {
                    MiraLogger.info("mira/load", "PluginLoader loadPluginsByClassName, class = " + className + ", pluginPkg + " + plugin.mPackageName);
                    loadPlugin(pluginPkg);
                } else {
                    List<String> extraPackageList = plugin.mExtraPackages;
                    for (String pluginExtraPackage : extraPackageList) {
                        if (className.startsWith(pluginExtraPackage + ".")) {
                            MiraLogger.info("mira/load", "PluginLoader loadPluginsByClassName, class = " + className + ", pluginExtraPackage + " + pluginExtraPackage);
                            loadPlugin(pluginPkg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only in a secondary process and only for a plugin seen as uninstalled: if
     * PluginPackageManager reports it installed, the local lifecycle is set to 7 when resolved or
     * to 4 otherwise.
     */
    private void modifyStatusFromMainProcess(Plugin plugin, String pkgName) {
        if (!ProcessUtils.isMainProcess(HostContext.getContext())) {
            if (plugin.isUninstalled()) {
                Plugin mainPlugin = PluginPackageManager.getPlugin(pkgName);
                if (mainPlugin != null && mainPlugin.isInstalled()) {
                    plugin.mLifeCycle = mainPlugin.isResolved() ? 7 : 4;
                    MiraLogger.info("mira/load", "PluginLoader modifyStatusFromMainProcess, RESOLVED, pkg = " + pkgName);
                }
            }
        }
    }

    /**
     * Returns the cached loader for the package or makes a new one over sourceDir, cacheDir and
     * nativeLibraryDir with the system class loader as parent; the new loader is not stored here.
     */
    private static PluginClassLoader createPluginClassLoader(ApplicationInfo info, File cacheDir) {
        PluginClassLoader cl = pluginClassLoaders.get(info.packageName);
        if (cl == null) {
            // These five packages, and any plugin flagged mLoadAsHostClass, get a HostClassLoader;
            // all others get a plain PluginClassLoader.
            if ("com.ss.android.video".equals(info.packageName)
                    || "com.ss.android.wenda".equals(info.packageName)
                    || "com.ss.android.ugc".equals(info.packageName)
                    || "com.bytedance.concernrelated".equals(info.packageName)
                    || "com.ss.android.dynamicdocker".equals(info.packageName)) {
                cl = new HostClassLoader(info.sourceDir, cacheDir.getPath(), info.nativeLibraryDir, ClassLoader.getSystemClassLoader());
            } else {
                Plugin plugin = PluginPackageManager.getPlugin(info.packageName);
                if (plugin != null && plugin.mLoadAsHostClass) {
                    cl = new HostClassLoader(info.sourceDir, cacheDir.getPath(), info.nativeLibraryDir, ClassLoader.getSystemClassLoader());
                } else {
                    cl = new PluginClassLoader(info.sourceDir, cacheDir.getPath(), info.nativeLibraryDir, ClassLoader.getSystemClassLoader());
                }
            }
        }
        MiraLogger.info("mira/load", "PluginLoader createPluginClassLoader, " + info.packageName + " >> " + cl);
        return cl;
    }

    /**
     * Static and synchronized, so launches of all plugins are serialized on the class. Returns
     * true also when ActivityThread already knows the package, and returns before the Application
     * exists if makeApplication had to be posted to the main thread.
     */
    public static synchronized boolean launchPluginApp(final String pkgName, ComponentInfo info) {
        if (TextUtils.isEmpty(pkgName) || !PluginManager.getInstance().hasPlugin(pkgName)) {
            MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, pkgName[" + pkgName + "] must be valid !!!");
            return false;
        }

        Plugin plugin = PluginManager.getInstance().getPlugin(pkgName);
        if (plugin == null) {
            MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, plugin[" + pkgName + "] not exist !!!");
            return false;
        } else if (!plugin.isInstalled()) {
            MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, plugin[" + pkgName + "] not installed !!!");
            return false;
        } else if (!plugin.isResolved()) {
            // The resolve result is only logged; the launch continues either way and relies on
            // getApplicationInfo below.
            MiraLogger.info("mira/load", "PluginLoader launchPluginApp, resolve plugin apk[" + PluginPackageManager.resolvePlugin(plugin) + "] " + pkgName);
        }

        final ApplicationInfo pluginAppInfo = PluginPackageManager.getApplicationInfo(pkgName, 0);
        if (pluginAppInfo == null || TextUtils.isEmpty(pluginAppInfo.className)) {
            MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, pluginAppInfo empty, " + pluginAppInfo);
            return false;
        }

        if (TextUtils.isEmpty(pluginAppInfo.className)) {
            MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, pluginAppInfo.className empty, " + pluginAppInfo);
            return false;
        }

        // ActivityThread's package map; an entry for the plugin package means it was launched
        // before, so nothing is rebuilt.
        Map<String, ?> mPackages = ActivityThreadHelper.getPackages();
        if (mPackages == null) {
            MiraLogger.errorWithTag("mira/load", "PluginLoader launchPluginApp, get ActivityThread.mPackages failed, " + pluginAppInfo.packageName);
            return false;
        }

        if (mPackages.containsKey(pluginAppInfo.packageName)) {
            MiraLogger.info("mira/load", "PluginLoader launchPluginApp, already launched, " + pluginAppInfo.packageName);
            return true;
        }

        // From here on each failure return first calls removeLoadedApk for the package.
        Object loadedApk = ActivityThreadHelper.getLoadedApk(pluginAppInfo);
        if (loadedApk == null) {
            MiraLogger.errorWithTag("mira/load", "PluginLoader launchPluginApp, loadedApk is null, " + pluginAppInfo.packageName);
            return false;
        }

        // When sourceDir is missing it is rebuilt from the package name and its installed
        // versionCode.
        if (TextUtils.isEmpty(pluginAppInfo.sourceDir)) {
            int versionCode = PluginPackageManager.getVersionCode(pluginAppInfo.packageName);
            pluginAppInfo.sourceDir = ApkPathResolver.resolveSourceDir(pluginAppInfo.packageName, versionCode);
            if (TextUtils.isEmpty(pluginAppInfo.sourceDir)) {
                MiraLogger.errorWithTag("mira/load", "PluginLoader launchPluginApp, pluginAppInfo.sourceDir is empty, " + pluginAppInfo.packageName);
                ActivityThreadHelper.removeLoadedApk(pluginAppInfo.packageName);
                return false;
            }
        }

        // A component's own process name takes precedence over the application's, and it selects
        // which providers are installed.
        String processName = info != null ? info.processName : pluginAppInfo.processName;
        final String hostPkgName = PluginPackageManager.getHostPackageName(pluginAppInfo.packageName);
        File libCacheFile = new File(pluginAppInfo.nativeLibraryDir);
        // Dex output goes to a sibling of the native library folder: for nativeLibraryDir "/p/lib"
        // the cache is "/p/dalvik-cache"; the mkdirs result is ignored.
        File cacheDir = new File(libCacheFile.getParentFile(), "dalvik-cache");
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }

        // app class loader
        ClassLoader pluginClassLoader = createPluginClassLoader(pluginAppInfo, cacheDir);
        if (pluginClassLoader == null) {
            ActivityThreadHelper.removeLoadedApk(pluginAppInfo.packageName);
            return false;
        }

        Resources pluginResources = null;
        HostConfig config = MiraHost.getHost().getHostConfig();
        // A null HostConfig counts as resource hooking enabled; plugin Resources are still built
        // only when PluginPackageManager says this package needs them.
        if ((config == null || config.isResourceHookEnabled())
                && PluginPackageManager.isResourceHookNeeded(pluginAppInfo.packageName)) {
            pluginResources = createResources(pluginAppInfo);
            if (pluginResources == null) {
                MiraLogger.errorWithTag("mira/load", "PluginLoader launchPluginApp, addHostResources failed, " + pluginAppInfo.packageName);
                ActivityThreadHelper.removeLoadedApk(pluginAppInfo.packageName);
                return false;
            }
        }

        try {
            // The LoadedApk is given the host package name and the host context's class loader,
            // not the plugin loader built above.
            FieldUtils.setField(loadedApk, "mPackageName", hostPkgName);
            MiraLogger.info("mira/load", "PluginLoader launchPluginApp hook replace loadedApk.mPackageName=hostPkgName, " + pluginAppInfo.packageName);
            // If a field cannot be written, the LoadedApk is dropped and the launch fails.
            FieldUtils.setField(loadedApk, "mClassLoader", HostContext.getContext().getClassLoader());
            MiraLogger.info("mira/load", "PluginLoader launchPluginApp hook replace loadedApk.mClassLoader=hostClassLoader, " + pluginAppInfo.packageName);
            if (pluginResources != null) {
                FieldUtils.setField(loadedApk, "mResources", pluginResources);
                MiraLogger.info("mira/load", "PluginLoader launchPluginApp hook replace loadedApk.mResources=" + pluginResources + ", " + pluginAppInfo.packageName);
            }
        } catch (IllegalAccessException e) {
            MiraLogger.errorWithTag("mira/load", "PluginLoader launchPluginApp, hook replace loadedApk failed, " + pluginAppInfo.packageName);
            ActivityThreadHelper.removeLoadedApk(pluginAppInfo.packageName);
            return false;
        }

        // The cast always holds, because createPluginClassLoader returns a PluginClassLoader and
        // HostClassLoader is assigned to that type.
        pluginClassLoaders.put(pluginAppInfo.packageName, (PluginClassLoader) pluginClassLoader);
        // Only the calling thread's context class loader changes; other threads keep theirs.
        Thread.currentThread().setContextClassLoader(pluginClassLoader);
        MiraLogger.info("mira/load", "PluginLoader launchPluginApp set currentThread ContextClassLoader, " + pluginAppInfo.packageName);

        if (info != null) {
            ProcessUtils.setArgV0(info.processName);
            MiraLogger.info("mira/load", "PluginLoader launchPluginApp Process.setArgV0(" + info.processName + "), " + pluginAppInfo.packageName);
        }
        // Providers are installed before the Application is made, and their result is ignored.
        installContentProviders(HostContext.getContext(), pluginAppInfo.packageName, processName);

        final String finalName = processName;

        // makeApplication touches ActivityThread and Application, so it runs inline on the main
        // thread and is posted there from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeApplication(loadedApk, finalName, hostPkgName, pluginAppInfo);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    makeApplication(loadedApk, finalName, hostPkgName, pluginAppInfo);
                }
            });
        }

        return true;
    }

    /**
     * Registers a receiver on the given context. If registration throws and
     * ReceiverRegisterCrashOptimizer.fixedOpen() is true, the optimizer does the registration and
     * its result is returned; otherwise the exception is rethrown.
     */
    @Proxy
    @Skip
    @TargetClass( )
    public static Intent registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            } else {
                throw e;
            }
        }
    }

    /**
     * Installs the plugin's providers for the given process through ActivityThreadHelper and
     * always returns true; nothing is done when the list is null or empty.
     */
    private static boolean installContentProviders(Context context, String pkgName, String processName) {
        List<ProviderInfo> list = PluginPackageManager.getProviders(pkgName, processName, 0);
        if (list != null && list.size() > 0) {
            Iterator<ProviderInfo> iterable = list.iterator();
            while (iterable.hasNext()) {
                ProviderInfo info = iterable.next();
                // Providers whose authority the host PackageManager already resolves are dropped
                // from the list so that the authority is not installed twice.
                if (context.getPackageManager().resolveContentProvider(info.authority, 0x01000000) != null) {
                    iterable.remove();
                }
                // Providers are installed under the host package name.
                if (info != null && !TextUtils.equals(info.applicationInfo.packageName, context.getPackageName())) {
                    info.applicationInfo.packageName = context.getPackageName();
                }
            }
            ActivityThreadHelper.installProviders(context, list);
            MiraLogger.info("mira/load", "PluginLoader installContentProviders, " + list + ", " + pkgName);
        }

        return true;
    }

    /**
     * Makes the plugin Application, registers its receivers and calls its onCreate. Each of the
     * three stages has its own try block, so a failure is logged and the later stages still run.
     */
    private static void makeApplication(Object loadedApk, String finalName,
                                        CharSequence hostPkgName, ApplicationInfo pluginAppInfo) {
        MiraLogger.debug("mira/load", "PluginLoader makeApplication, " + pluginAppInfo.packageName);
        Application pluginAppInstance = null;
        try {
            pluginAppInstance = (Application) FieldUtils.getField(loadedApk, "mApplication");
            // An Application already stored in the LoadedApk means this work was done before, so
            // the method returns before any stage.
            if (pluginAppInstance != null) {
                MiraLogger.warn("mira/load", "PluginLoader makeApplication, loadedApk.mApplication=null, " + pluginAppInfo.packageName);
                return;
            }

            MiraLogger.info("mira/load", "PluginLoader loadedApk.makeApplication(false, null), " + pluginAppInfo.packageName);
            // Calls LoadedApk.makeApplication(forceDefaultAppClass=false, instrumentation=null),
            // which creates the Application and stores it in mApplication.
            ReflectUtils.invokeMethod(loadedApk, "makeApplication", new Object[]{false, null},
                    new Class[]{boolean.class, Instrumentation.class});

            // Inside the same try, so receivers are registered only when makeApplication did not
            // throw.
            registerReceivers(pluginAppInfo);
        } catch (Throwable e) {
            MiraLogger.logError("mira/load", "PluginLoader makeApplication failed, pkg = " + pluginAppInfo.packageName, e);
        }

        try {
            // Read again to pick up the instance that makeApplication stored; if it is still null,
            // the getBaseContext call throws and the error is logged.
            pluginAppInstance = (Application) FieldUtils.getField(loadedApk, "mApplication");
            MiraLogger.info("mira/load", "PluginLoader loadedApk.mApplication = " + pluginAppInstance + ", " + pluginAppInfo.packageName);

            // The external files and cache directories of the Application's base context are
            // patched only when the plugin's host package differs from the running host's package.
            if (!TextUtils.equals(hostPkgName, HostContext.getContext().getPackageName())) {
                MiraLogger.info("mira/load", "PluginLoader hackExternalDirsInContextImpl, mExternalFilesDir and mExternalCacheDir, " + pluginAppInfo.packageName);
                ExternalDirsHacker.hack(pluginAppInstance.getBaseContext());
            }
        } catch (Exception e) {
            MiraLogger.logError("mira/load", "PluginLoader hackExternalDirsInContextImpl failed.", e);
        }

        try {
            MiraLogger.debug("mira/load", "PluginLoader ensure MiraInstrumentation hook, " + pluginAppInfo.packageName);
            // The instrumentation hook is made sure of before onCreate runs, so anything the
            // plugin starts from onCreate passes through it.
            InstrumentationHook hooked = InstrumentationHook.getInstance();
            hooked.ensureHooked();
            MiraLogger.info("mira/load", "PluginLoader callApplicationOnCreate(pluginApplication), " + pluginAppInfo.packageName);
            // Runs the Application's onCreate through ActivityThread even when the makeApplication
            // stage failed.
            ReflectUtils.invokeMethod(ActivityThreadHelper.getActivityThread(), "callApplicationOnCreate",
                    new Object[]{pluginAppInstance}, new Class[]{Application.class});
        } catch (Exception e) {
            MiraLogger.logError("mira/load", "PluginLoader callApplicationOnCreate failed, pkg = " + pluginAppInfo.packageName, e);
        }

    }

}
