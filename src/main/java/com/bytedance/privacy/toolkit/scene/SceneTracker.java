/*
 * Tracks which activity is showing and whether the whole process is started, through two sets of
 * callbacks installed by register. Activity callbacks record the latest activity and lifecycle
 * event as "name#EVENT" in currentScene and keep an ordered list of live activity names. The
 * process observer, on stop, saves the activity part of currentScene as previousActivity, clears
 * currentScene and posts a delayed message 1 on the MobiusThreadHandler. On start it cancels that
 * message and has SceneManager leave background mode.
 */
package com.bytedance.privacy.toolkit.scene;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.utils.MobiusThreadHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public class SceneTracker {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final SceneTracker INSTANCE = new SceneTracker();

    /**
     * Holds "name#EVENT" while the process is started; the string "null" means nothing recorded
     * yet or the process has stopped.
     */
    private String currentScene = "null";

    /**
     * Activity name only, without the event suffix.
     */
    private String previousActivity = "null";
    /**
     * 当前的Activity栈
     */
    private final CopyOnWriteArrayList<String> activityStack = new CopyOnWriteArrayList<>();


    public static SceneTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 获取当前页面信息
     *
     * @return 当前页面信息
     */
    public String getCurrentScene() {
        return currentScene;
    }

    /**
     * 获取进程进入后台时所在Activity的页面信息
     *
     * @return 上一个Activity的页面信息
     */
    public String getPreviousActivity() {
        return previousActivity;
    }

    /**
     * 获取当前Activity栈
     *
     * @return Activity栈信息
     */
    public String getActivityStack() {
        // Renders as a bracketed, comma-separated list, oldest entry first.
        return activityStack.toString();
    }

    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart(LifecycleOwner source) {
            // False means coming to the foreground: the pending message is cancelled and
            // background mode is left at once.
            handleForegroundChange(false);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop(LifecycleOwner source) {
            handleForegroundChange(true);
            // Example: "a.MainActivity#ON_RESUME" gives previousActivity "a.MainActivity"; a value
            // without '#', such as "null", is copied whole.
            int i = currentScene.indexOf("#");
            if (i != -1) {
                previousActivity = currentScene.substring(0, i);
            } else {
                previousActivity = currentScene;
            }
            currentScene = "null";
        }
    };

    private final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            // getCanonicalName returns null for anonymous and local classes; the name then shows
            // up as "null" in currentScene and as a null entry in the list.
            final String activityName = activity.getClass().getCanonicalName();
            updateCurrentScene(activityName, Lifecycle.Event.ON_CREATE);
            // 更新栈列表，将该Activity添加至列表末尾
            activityStack.remove(activityName);
            // Removing first keeps one entry per class name, so a recreated activity moves to the
            // end; two live instances of one class share a single entry, which destroying either
            // one removes.
            activityStack.add(activityName);

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            updateCurrentScene(activity.getClass().getCanonicalName(), Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            updateCurrentScene(activity.getClass().getCanonicalName(), Lifecycle.Event.ON_RESUME);
        }

        // Pause, stop and save-state do nothing here; process-wide background handling comes from
        // the lifecycle observer.
        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // 更新栈列表
            activityStack.remove(activity.getClass().getCanonicalName());
        }
    };


    private void handleForegroundChange(boolean toBackground) {
        MobiusThreadHandler.getHandler()
                .removeMessages(1);
        if (toBackground) { // 进入后台后延迟发送消息，未配置时默认延迟2s
            if (PrivacyStrategy.getInstance().getSettingsModel() != null) {
                // The delay comes from getBackgroundFreezeDuration when a settings model exists,
                // otherwise 2000 ms.
                MobiusThreadHandler.getHandler().sendEmptyMessageDelayed(1, PrivacyStrategy.getInstance().getSettingsModel().getBackgroundFreezeDuration());
            } else {
                MobiusThreadHandler.getHandler().sendEmptyMessageDelayed(1, 2000L);
            }
        } else {
            // Only leaving background mode happens directly; entering it waits for the delayed
            // message.
            SceneManager.getInstance().setBackgroundMode(false);
        }
    }

    /**
     * Activities created before this call are missing from the list and from currentScene until
     * their next callback.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(activityCallbacks);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    private void updateCurrentScene(String name, Lifecycle.Event event) {
        // Example: name "a.B" with ON_RESUME gives "a.B#ON_RESUME".
        currentScene = name + "#" + event.name();
    }
}
