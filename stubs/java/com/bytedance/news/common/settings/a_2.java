/*
 * Stand-in for the settings framework's manager of one settings instance (not served by any
 * registry; a_2.a(id) gives the instance, "" is the app's own). a(Class) builds the interface's
 * $$Impl class once, over a SharedPreferences storage, and has it load the settings data kept on
 * the device. a(b) sets the config provider; a(true) then asks its request service for settings
 * on a background thread (main process only), keeps the data on the device, hands it to every
 * $$Impl class built so far and to the listeners, and tells the experiment version listener the
 * vids. a(listener, sticky) registers a listener; a sticky one is told the kept data at once.
 */
package com.bytedance.news.common.settings;

import android.content.Context;
import android.util.Log;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.d;
import com.bytedance.news.common.settings.api.f;
import com.bytedance.news.common.settings.internal.SettingsStorage;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final String TAG = "Settings";
    private static final Map<String, a_2> INSTANCES = new ConcurrentHashMap<>();
    private static final ExecutorService UPDATE_EXECUTOR = Executors.newSingleThreadExecutor();

    private final String settingsId;
    private final Map<Class<?>, Object> settings = new ConcurrentHashMap<>();
    private final List<g> listeners = new CopyOnWriteArrayList<>();
    private volatile b configProvider;
    private SettingsStorage storage;

    private a_2(String settingsId) {
        this.settingsId = settingsId;
    }

    public static a_2 a(String settingsId) {
        return INSTANCES.computeIfAbsent(settingsId, a_2::new);
    }

    public void a(b provider) {
        configProvider = provider;
    }

    public void a(g listener, boolean sticky) {
        listeners.add(listener);
        if (sticky) {
            f kept = com.bytedance.news.common.settings.internal.f.a(context()).a(settingsId);
            if (kept != null) {
                listener.onSettingsUpdate(kept);
            }
        }
    }

    /** Requests settings now; every caller asks for a forced update, and each one is run. */
    public void a(boolean force) {
        b provider = configProvider;
        if (provider == null) {
            Log.i(TAG, "no settings config for \"" + settingsId + "\", nothing to request");
            return;
        }
        UPDATE_EXECUTOR.execute(() -> update(provider.a()));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T a(Class<T> settingsClass) {
        Object instance = settings.get(settingsClass);
        if (instance == null) {
            instance = create(settingsClass);
            settings.put(settingsClass, instance);
            if (instance instanceof ISettings) {
                ((ISettings) instance).updateSettings(null);
            }
        }
        return (T) instance;
    }

    private Object create(Class<?> settingsClass) {
        String implName = settingsClass.getName() + "$$Impl";
        try {
            Class<?> implClass = Class.forName(implName, true, settingsClass.getClassLoader());
            Constructor<?> constructor = implClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            return constructor.getParameterTypes().length == 0 ? constructor.newInstance() : constructor.newInstance(storage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + implName, e);
        }
    }

    private void update(c config) {
        if (config == null || config.requestService == null) {
            return;
        }
        if (config.context != null) {
            com.bytedance.news.common.settings.internal.b.setContext(config.context);
        }
        if (!config.mainProcess) {
            return;
        }
        d result = config.requestService.a();
        if (result == null || !result.a || result.b == null) {
            log(config, "settings request for \"" + settingsId + "\" brought nothing");
            return;
        }
        f settingsData = result.b;
        com.bytedance.news.common.settings.internal.f.a(context()).a(settingsId, settingsData);
        List<Object> built;
        synchronized (this) {
            built = new ArrayList<>(settings.values());
        }
        for (Object instance : built) {
            if (instance instanceof ISettings) {
                ((ISettings) instance).updateSettings(settingsData);
            }
        }
        for (g listener : listeners) {
            listener.onSettingsUpdate(settingsData);
        }
        if (config.abVersionListener != null && result.c != null) {
            config.abVersionListener.a(vids(result.c));
        }
        log(config, "settings for \"" + settingsId + "\" updated");
    }

    /** The experiment ids of the vid info, comma-separated. */
    private static String vids(JSONObject vidInfo) {
        StringBuilder vids = new StringBuilder();
        for (Iterator<String> keys = vidInfo.keys(); keys.hasNext(); ) {
            String vid = vidInfo.optString(keys.next());
            if (!vid.isEmpty()) {
                vids.append(vids.length() == 0 ? "" : ",").append(vid);
            }
        }
        return vids.toString();
    }

    private static void log(c config, String message) {
        if (config.logger != null && config.logger.a()) {
            config.logger.b(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }

    private synchronized SettingsStorage storage() {
        if (storage == null) {
            storage = new SettingsStorage(context(), settingsId);
        }
        return storage;
    }

    private static Context context() {
        return com.bytedance.news.common.settings.internal.b.getContext();
    }
}
