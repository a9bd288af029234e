/*
 * A Flutter plugin that, on each activity attach, builds a PlatformPlugin for the engine's
 * platform channel. For activities other than FlutterActivity it also observes the activity's
 * Lifecycle and forwards resume and pause to the engine's lifecycle channel. Detaching clears the
 * platform message handler and removes the observer. onAttachedToEngine must run before any
 * activity attach, because later steps use mFlutterEngine. Static helpers read the private
 * "activity" field of the engine's connection registry through reflection. They use it to test
 * whether an activity is attached, and to attach or detach only when the current one differs or
 * matches.
 */
package com.bytedance.flutter.vessel.engine;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.Field;

public class TrickLifecyclePlugin implements LifecycleObserver, FlutterPlugin, ActivityAware {

    private static final String CLASS_NAME = "io.flutter.embedding.engine.FlutterEngineConnectionRegistry";
    /**
     * A reflective handle shared by the three static helpers. Whichever helper runs first looks it
     * up, and the handle is reused after that.
     */
    private static Field sField;

    private FlutterEngine mFlutterEngine;
    private Activity mActivity;
    private Lifecycle mLifecycle;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        mFlutterEngine = flutterPluginBinding.getFlutterEngine();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        onAttachActivityInner(binding);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachActivityInner(binding);
    }

    private void onAttachActivityInner(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
        // The PlatformPlugin constructor installs itself as the platform channel's message
        // handler. That is why onDetachActivityInner later sets the handler back to null.
        new PlatformPlugin(mActivity, mFlutterEngine.getPlatformChannel());

        // A FlutterActivity returns here, before observer registration, so only other activity
        // types get resume and pause forwarded by this plugin.
        if (mActivity instanceof FlutterActivity) {
            return;
        }
        // This assumes the binding's lifecycle object is a HiddenLifecycleReference. Any other
        // type throws ClassCastException.
        mLifecycle = ((HiddenLifecycleReference) binding.getLifecycle()).getLifecycle();
        mLifecycle.addObserver(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachActivityInner();
    }

    @Override
    public void onDetachedFromActivity() {
        onDetachActivityInner();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        mFlutterEngine.getLifecycleChannel().appIsResumed();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPaused() {
        // Inactive is sent before paused, so the engine moves through both states in order.
        mFlutterEngine.getLifecycleChannel().appIsInactive();
        mFlutterEngine.getLifecycleChannel().appIsPaused();
    }

    private void onDetachActivityInner() {
        mActivity = null;
        // Clears the handler installed by the PlatformPlugin built in onAttachActivityInner.
        // mLifecycle is null for FlutterActivity, so that case skips observer removal.
        mFlutterEngine.getPlatformChannel().setPlatformMessageHandler(null);
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
    }

    /**
     * Compares by reference the registry's current activity with the given one. Any reflection
     * failure gives false, so callers treat an unknown state as not attached.
     */
    public static boolean activityIsEngineActivity(FlutterEngine flutterEngine, Activity activity) {
        try {
            if (sField == null) {
                Class<?> flutterEngineConnectionRegistryClz = Class.forName(CLASS_NAME);
                sField = flutterEngineConnectionRegistryClz.getDeclaredField("activity");
                if (!sField.isAccessible()) {
                    sField.setAccessible(true);
                }
            }
            return sField.get(flutterEngine.getActivityControlSurface()) == activity;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Detaches only when the given activity is exactly the one currently attached. Reflection or
     * detach errors are ignored.
     */
    public static void tryDetachActivity(ActivityControlSurface controlSurface, Activity activity) {
        try {
            if (sField == null) {
                Class<?> flutterEngineConnectionRegistryClz = Class.forName(CLASS_NAME);
                sField = flutterEngineConnectionRegistryClz.getDeclaredField("activity");
                if (!sField.isAccessible()) {
                    sField.setAccessible(true);
                }
            }
            if (sField.get(controlSurface) == activity) {
                controlSurface.detachFromActivity();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Attaches only when the registry holds a different activity or none. It returns true both
     * after attaching and when this activity was already attached. It returns false only if
     * reflection or attach threw. lifecycle must be an androidx Lifecycle, or the cast fails.
     */
    public static boolean tryAttachActivity(ActivityControlSurface controlSurface,
                                            Activity activity,
                                            Object lifecycle) {
        try {
            if (sField == null) {
                Class<?> flutterEngineConnectionRegistryClz = Class.forName(CLASS_NAME);
                sField = flutterEngineConnectionRegistryClz.getDeclaredField("activity");
                if (!sField.isAccessible()) {
                    sField.setAccessible(true);
                }
            }
            if (sField.get(controlSurface) != activity) {
                controlSurface.attachToActivity(activity, (Lifecycle) lifecycle);
            }
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
