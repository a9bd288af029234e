/*
 * Keeps the process-wide registry of plugins declared in the bundled asset plugins.json and
 * forwards load requests to a single PluginLoader. The registry is parsed lazily on the first
 * query, and every Plugin shares one main-looper handler with the loader. Lookups through
 * getPlugin and getInitializedPlugins call init() on the Plugin before returning it. Install and
 * delete requests go to PluginInstallRunnable and PluginStateManager.
 */
package com.bytedance.mira.plugin;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.mira.HostContext;
import com.bytedance.mira.core.PluginStateManager;
import com.bytedance.mira.util.PrefsUtils;
import com.bytedance.mira.util.StreamUtils;
import com.bytedance.mira.log.MiraLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PluginManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile PluginManager instance;

    /**
     * Replaced as a whole by parsePluginsJson, so readers see either the empty map or the fully
     * parsed one.
     */
    private volatile Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private volatile boolean initialized;

    private Handler handler;
    private PluginLoader pluginLoader;
    private ExecutorService executor;

    /**
     * Taken from the UPDATE_VERSION_CODE preference when it is present, otherwise -1.
     */
    private int updateVersionCode = -1;


    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns a copy of the registry without calling init() on any plugin.
     */
    public List<Plugin> getPluginList() {
        if (!initialized) {
            parsePluginsJson();
        }

        return new ArrayList<>(plugins.values());
    }


    /**
     * Private: all access goes through getInstance. The handler is bound to the main looper, so
     * post-load callbacks from the loader run on the main thread.
     */
    private PluginManager() {
        this.handler = new Handler(Looper.getMainLooper());
        this.pluginLoader = new PluginLoader(handler);

        Object obj = PrefsUtils.get(HostContext.getContext(), "UPDATE_VERSION_CODE");
        if (obj != null) {
            updateVersionCode = ((Integer) obj).intValue();
        }
    }


    /**
     * Calls init() on every registered plugin before returning a snapshot list of them.
     */
    public List<Plugin> getInitializedPlugins() {
        if (!initialized) {
            parsePluginsJson();
        }

        for (Plugin plugin : plugins.values()) {
            plugin.init();
        }

        return new ArrayList<>(plugins.values());
    }

    /**
     * Synchronized with an early return, so concurrent first callers parse the file only once.
     */
    private synchronized void parsePluginsJson() {
        if (initialized) {
            return;
        }

        String content = null;
        try {
            InputStream inputStream = HostContext.getContext().getAssets().open("plugins.json");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            StreamUtils.copy(inputStream, bos);
            content = bos.toString();
            MiraLogger.verbose("mira/init", "PluginManager parsePluginsJson, read plugins.json, content=...");
        } catch (Exception e) {
            MiraLogger.logError("mira/init", "PluginManager parsePluginsJson read plugins.json failed.", e);
            // A failed asset read returns before initialized is set, so the next query tries
            // again.
            return;
        }

        try {
            Map<String, Plugin> plugins = new ConcurrentHashMap<>();
            JSONArray array = new JSONArray(content);
            // init
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    Plugin plugin = new Plugin(obj);
                    plugin.setHandler(handler);

                    // Entries that are not JSON objects or fail isValid() are skipped; a repeated
                    // package name keeps the later entry.
                    if (plugin.isValid()) {
                        plugins.put(plugin.mPackageName, plugin);
                    }
                }
            }

            this.plugins = plugins;
            MiraLogger.info("mira/init", "PluginManager parsePluginsJson, plugins=[" + (plugins != null ? plugins.size() : 0) + "]");

        } catch (Exception e) {
            MiraLogger.logError("mira/init", "PluginManager parsePluginsJson failed.", e);
        }

        // Set even when the JSON is malformed, so after a parse error the registry stays empty and
        // the file is not read again.
        initialized = true;
    }

    public void loadPluginByClassName(String className) {
        pluginLoader.loadPluginsByClassName(className);
    }

    public boolean loadPlugin(String pkgName) {
        return pluginLoader.loadPlugin(pkgName);
    }

    public boolean isInternalPlugin(String pkgName) {
        Plugin plugin = getPlugin(pkgName);
        if (plugin == null) {
            return false;
        } else {
            return plugin.isInternalPlugin();
        }
    }

    /**
     * Active means lifecycle 8, the value loadPlugin sets after a successful launch.
     */
    public boolean isPluginActive(String pkgName) {
        Plugin plugin = getPlugin(pkgName);
        return plugin != null && plugin.mLifeCycle == 8;
    }

    public boolean hasPlugin(String pkgName) {
        if (pkgName == null) {
            return false;
        }

        if (!initialized) {
            parsePluginsJson();
        }

        return plugins.containsKey(pkgName);
    }

    public Plugin getPlugin(String pkgName) {
        if (pkgName == null) {
            return null;
        }

        if (!initialized) {
            parsePluginsJson();
        }

        // Each lookup calls init() on the found Plugin before returning it.
        Plugin plugin = plugins.get(pkgName);
        if (plugin != null) {
            plugin.init();
        }

        return plugin;
    }

    public boolean syncInstall(File file) {
        if (file != null) {
            MiraLogger.info("mira/install", "PluginManager syncInstall file=" + file);
            return PluginInstallRunnable.install(file, false);
        } else {
            MiraLogger.warn("mira/install", "PluginManager syncInstall apk is null !");
            return false;
        }
    }

    /**
     * Unknown packages are ignored; known ones are only marked deleted in PluginStateManager.
     */
    public void delete(String pkgName) {
        if (getPlugin(pkgName) != null) {
            PluginStateManager.getInstance().markDeleted(pkgName);
            MiraLogger.warn("mira/install", "PluginManager mark deleted : " + pkgName);
        }
    }

    /**
     * Queues a PluginInstallRunnable only when an executor is set; a null file is only logged.
     */
    public void asyncInstall(File file) {
        if (file != null) {
            if (executor != null) {
                executor.execute(new PluginInstallRunnable(file));
            }
            MiraLogger.info("mira/install", "PluginManager asyncInstall, file=" + file);
        } else {
            MiraLogger.warn("mira/install", "PluginManager asyncInstall apk is null !");
        }
    }
}
