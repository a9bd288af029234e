/*
 * Finds the status bar height in pixels and caches it in a static field for later calls. It first
 * reads the platform status_bar_height dimension. If that gives nothing positive and the context
 * is an Activity, it falls back to the top of the window's visible display frame.
 */
package com.dalralor.foundation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class StatusBarUtil {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Zero until a positive height is found. Once it is positive, getStatusBarHeight returns it
   * without reading again.
   */
  private static int cachedStatusBarHeight;

  private static int readStatusBarHeight(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5200);
    if (result.isSupported) {
      return (Integer)result.result;
    } else {
      // Returned when the platform has no such resource, and not cached at this point.
      int height = 40;
      Resources resources = context.getResources();
      int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        height = resources.getDimensionPixelSize(resourceId);
        cachedStatusBarHeight = height;
      }

      return height;
    }
  }

  public static int getStatusBarHeight(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5199);
    if (result.isSupported) {
      return (Integer)result.result;
    } else if (cachedStatusBarHeight > 0) {
      return cachedStatusBarHeight;
    } else {
      int height = 0;

      try {
        if (context != null) {
          height = readStatusBarHeight(context);
        }

        // Reached only when the resource exists but its size is zero or less, because a missing
        // resource yields 40.
        if (height <= 0 && context != null && context instanceof Activity) {
          Rect statusBarRect = new Rect();
          Activity activity = (Activity)context;
          activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarRect);
          height = statusBarRect.top;
        }

        // A zero result is stored too, but the cache test needs a positive value, so the next call
        // tries again.
        cachedStatusBarHeight = height;
      } catch (Exception e) {
        e.printStackTrace();
      }

      return height;
    }
  }
}
