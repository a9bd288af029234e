/*
 * Tracks whether the app has any started activity by counting Android activity start and stop
 * callbacks, and reports the changes to one optional listener. Each start raises the count, marks
 * foreground and notifies onForeground. Each stop lowers the count, and when it reaches zero,
 * marks background and notifies onBackground. The flag is static, so all instances share it, while
 * each instance keeps its own count.
 */
package com.bytedance.sdk.openadsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    // Set to false once the last started activity has stopped
    private static volatile boolean mForeground;
    private ForegroundListener mListener;

    private int mActivityCount = 0;

    public Boolean getForeground() {
        return mForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // onForeground fires on every start, not only when leaving background: going from activity
        // A to B starts B before A stops, so the count goes 1 to 2 to 1 and the listener is called
        // again.
        ++mActivityCount;
        mForeground = true;
        if (mListener != null) {
            mListener.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --mActivityCount;
        if (mActivityCount == 0) {
            mForeground = false;
            if (mListener != null) {
                mListener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void setListener(ForegroundListener listener) {
        this.mListener = listener;
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
