package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: the one on top, and whether the app went to the background (no activity started)
 * or came back, which it tells its listeners.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Copy-on-write, so a listener can remove itself during notification without breaking the
     * loop. The engine listener does this once its engine is destroyed.
     */
    private final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    /**
     * Activities started and not yet stopped; zero means the app is in the background.
     */
    private int startedCount;
    private Application registeredApplication;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Follows the activities of the application, once; a new application starts afresh.
     */
    public synchronized void register(Application application) {
        // Registering the same application again does nothing. Switching applications unregisters
        // from the old one and resets the top and the count.
        if (registeredApplication != application) {
            if (registeredApplication != null) {
                registeredApplication.unregisterActivityLifecycleCallbacks(this);
            }
            registeredApplication = application;
            topActivity = new WeakReference<>(null);
            startedCount = 0;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addListener(AppLifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppLifecycleListener listener) {
        listeners.remove(listener);
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation also sets the top, so an activity is the top before its first resume.
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from zero to one started activity reports the app coming back; later
        // starts report nothing.
        if (startedCount == 1) {
            notifyListeners(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // This guard keeps the count from going negative when a stop arrives for an activity
        // started before registration.
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                notifyListeners(true);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The top is cleared only when the destroyed activity is the top, so destroying one
        // underneath keeps the current top.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }

    private void notifyListeners(boolean inBackground) {
        for (AppLifecycleListener listener : listeners) {
            listener.onLifecycleChanged(inBackground);
        }
    }

    public interface AppLifecycleListener {
        void onLifecycleChanged(boolean inBackground);
    }
}
