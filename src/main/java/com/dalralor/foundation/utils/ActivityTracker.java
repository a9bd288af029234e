/*
 * Keeps a static list of live activities in creation order, so other code can ask for the most
 * recently created one or for a snapshot of all of them. register installs lifecycle callbacks on
 * the application: an activity is appended when it is created and dropped when it is destroyed,
 * and until register runs the list stays empty. Each non-empty method first calls
 * PatchProxy.proxy, and when the result is marked supported it returns that result instead of
 * running its own body.
 */
package com.dalralor.foundation.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.LinkedList;

public class ActivityTracker {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Ordered oldest to newest by creation, so the last element is the top. The static getters and
   * the callbacks share it.
   */
  private static LinkedList<Activity> activityStack = new LinkedList<>();

  public static Activity getTopActivity() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4813);
    if (result.isSupported) {
      return (Activity)result.result;
    } else {
      // Returns null when nothing is tracked, for example before register runs or after every
      // activity has been destroyed.
      return !activityStack.isEmpty() ? activityStack.getLast() : null;
    }
  }

  public static synchronized Activity[] getAllActivities() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4811);
    if (result.isSupported) {
      return (Activity[])result.result;
    } else {
      Activity[] activities = new Activity[activityStack.size()];
      // Because the array has the list's size, toArray fills it and returns it, so the caller gets
      // an array that is separate from the list.
      return activityStack.toArray(activities);
    }
  }

  public static void register(Application application) {
    if (!PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 4812).isSupported) {
      application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
          if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 4808).isSupported) {
            return;
          } else {
            // Removing first keeps each activity in the list at most once and moves a re-created
            // instance to the end, where it becomes the top.
            ActivityTracker.activityStack.remove(activity);
            ActivityTracker.activityStack.add(activity);
          }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 4809).isSupported) {
            return;
          } else {
            ActivityTracker.activityStack.remove(activity);
          }
        }
      });
    }
  }
}
