package ms.bd.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import com.bytedance.mobsec.metasec.ml.MSC;

import java.util.Arrays;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        if (((String) NativeProxy.invoke(16777217, 0, 0L, "ccafde", new byte[0])).equals((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]))) {
            long GetABSwitch = MSC.GetABSwitch();
            long switchBit = 256L & GetABSwitch;
            if (switchBit == 256L) {
                PageTracker.workerHandler.post(() -> installWindowCallback(activity));
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (!PageTracker.initialized) {
            PageTracker.initialized = true;
            PageTracker.workerHandler.post(new DeclarativeVideoConfig(activity));
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (PageTracker.initialized) {
            PageTracker.workerHandler.post(new DelayedCheckTask(this));
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    public static void installWindowCallback(Activity activity) {
        int lastState = PageTracker.lastState;
        String packageName = activity.getPackageName();
        String className = activity.getComponentName().getClassName();
        if (Arrays.asList(TrackedActivities.packageNames).contains(packageName)
                && Arrays.asList(TrackedActivities.classNames).contains(className)) {
            Window.Callback callback = activity.getWindow().getCallback();
            if (callback != null) {
                activity.getWindow().setCallback(new TouchTrackingCallback(callback));
            }
        }
    }
}
