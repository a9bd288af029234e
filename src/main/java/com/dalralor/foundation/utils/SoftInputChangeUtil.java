/*
 * Watches the root view of a target view for layout changes and tells a listener three things:
 * whether the soft keyboard is shown, its height, and how far the target's bottom edge sits below
 * the visible window frame. attach needs a non-null view and listener. It reads the navigation bar
 * height and registers the layout listener, and after that each layout pass recomputes the state.
 * In multi-window mode every pass reports shown with height 0. Otherwise the listener hears only
 * when visibility flips, or when the height changes while the keyboard is shown. The fields below
 * carry this state between passes.
 */
package com.dalralor.foundation.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.agilelogger.ALog;

public class SoftInputChangeUtil {
  public static ChangeQuickRedirect changeQuickRedirect;

  private View targetView;
  private SoftInputChangeUtil.SoftInputListener listener;
  /**
   * The last keyboard height seen while the keyboard was shown, used to spot a size change.
   */
  private int previousOffset = 0;
  private boolean offsetChanged = false;
  /**
   * Whether the bottom gap currently counts the navigation bar. The flag keeps its old value when
   * the gap matches neither known case.
   */
  private boolean keyboardShown = false;
  private int navigationBarHeight = 0;
  /**
   * Visibility reported on the last notifying pass. It starts false, so a hidden keyboard on the
   * first pass is not reported.
   */
  private boolean lastVisible = false;

  private static int getNavigationBarHeight(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5178);
    if (result.isSupported) {
      return (Integer)result.result;
    } else if (context == null) {
      return 0;
    } else {
      Resources resources = context.getResources();
      // Looks up the platform dimension by name at runtime.
      int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      int height = resources.getDimensionPixelSize(resourceId);
      return height;
    }
  }

  public void attach(View targetView, final SoftInputChangeUtil.SoftInputListener listener) {
    if (PatchProxy.proxy(new Object[]{targetView, listener}, this, changeQuickRedirect, false, 5177).isSupported) {
      return;
    } else if (targetView != null && listener != null) {
      View rootView = targetView.getRootView();
      if (rootView == null) {
        return;
      }

      this.navigationBarHeight = getNavigationBarHeight(targetView.getContext());
      this.targetView = targetView;
      this.listener = listener;
      rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          if (PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 5176).isSupported) {
            return;
          } else {
            ALog.d("SoftInputChangeUtil", "left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom + ",oldLeft=" + oldLeft + ",oldTop=" + oldTop + ",oldRight=" + oldRight + ",oldBottom=" + oldBottom);
            boolean isInMultiWindow = ContextUtils.isViewInMultiWindow(rootView);
            int y;
            if (isInMultiWindow) {
              ALog.d("SoftInputChangeUtil", "isInMultiWindowMode = " + isInMultiWindow + ", isSoftInputShow = true");
              y = rootView.getHeight();
              Rect rect = new Rect();
              rootView.getWindowVisibleDisplayFrame(rect);
              int[] location = new int[2];
              targetView.getLocationOnScreen(location);
              int viewInScreen = location[1] + targetView.getHeight();
              // Positive when the target's bottom lies below the visible frame, meaning that part
              // of the target is covered.
              int viewOffset = viewInScreen - rect.bottom;
              ALog.d("SoftInputChangeUtil", "visible rect = " + rect.toString() + ", visibleRectHeight = " + rect.height() + ", rootHeight = " + y + ", viewOffset = " + viewOffset);
              if (listener != null) {
                listener.onSoftInputChanged(true, 0, viewOffset);
              }
            } else {
              y = rootView.getHeight();
              Rect rect = new Rect();
              rootView.getWindowVisibleDisplayFrame(rect);
              ALog.d("SoftInputChangeUtil", "visible rect = " + rect.toString() + ", visibleRectHeight = " + rect.height() + ", rootHeight = " + y);
              // A gap equal to the bar height means only the bar lies below the frame, and a zero
              // gap means nothing does. Any other gap leaves the flag as the previous pass set it.
              if (y - rect.bottom == navigationBarHeight) {
                keyboardShown = true;
              } else if (y - rect.bottom == 0) {
                keyboardShown = false;
              }

              // Example: root 2000, bar 100, frame bottom 1900 sets keyboardShown; offset is 1900,
              // which is not above 1900, so the keyboard counts as hidden. If the frame bottom
              // later becomes 1200, the gap of 800 keeps the flag true, the offset stays 1900 and
              // the height is 700.
              int offset = y - (keyboardShown ? navigationBarHeight : 0);
              boolean isSoftKeyboardShow = false;
              int keyboardHeight = 0;
              if (offset > rect.bottom) {
                keyboardHeight = offset - rect.bottom;
                // Updated only while the keyboard is shown, so hiding and re-showing at the same
                // height leaves offsetChanged false; the visibility flip still causes a report.
                if (previousOffset != keyboardHeight) {
                  offsetChanged = true;
                  previousOffset = keyboardHeight;
                } else {
                  offsetChanged = false;
                }
                isSoftKeyboardShow = true;
              }

              int[] location = new int[2];
              targetView.getLocationOnScreen(location);
              // Reports on a visibility flip, or on a height change while shown. Repeated passes
              // with the same state stay silent.
              if (lastVisible != isSoftKeyboardShow || isSoftKeyboardShow && offsetChanged) {
                if (listener != null) {
                  int viewInScreen = location[1] + targetView.getHeight();
                  int viewOffset = viewInScreen - rect.bottom;
                  listener.onSoftInputChanged(isSoftKeyboardShow, keyboardHeight, viewOffset);
                }

                lastVisible = isSoftKeyboardShow;
              }
            }

          }
        }
      });
    }
  }

  public interface SoftInputListener {
    void onSoftInputChanged(boolean isShow, int keyboardHeight, int viewOffset);
  }
}
