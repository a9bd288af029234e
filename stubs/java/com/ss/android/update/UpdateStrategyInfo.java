/*
 * Stand-in for the update SDK's strategy switches (not served by any registry).
 */
package com.ss.android.update;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class UpdateStrategyInfo {
    public boolean updateNewStrategyEnable;
    public WeakReference<Activity> currentActivity;
}
