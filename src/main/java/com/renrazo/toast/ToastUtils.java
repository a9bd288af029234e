/*
 * Static entry points that show a short or long message from a string or a string resource, with
 * an optional icon. Every overload ends in showToastWithDuration, which drops a null context or
 * empty text, normalises gravity and duration, and then picks a display: a system Toast, a
 * PopupWindow over an Activity, or a PixelConverter chain. The choice depends on the SDK level, on
 * whether notifications are enabled, and on an AppOpsChecker query. The system and PixelConverter
 * paths move to the main looper when they are called from another thread.
 */
package com.renrazo.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.renrazo.toast.utils.AppOpsChecker;

public class ToastUtils {
    private static final String TAG = "Toast";

    public ToastUtils() {
    }

    public static void showToast(final Context context, int id) {
        // Uses no icon, the short duration, centred gravity and no vertical offset.
        showToast(context, id, 0, Toast.LENGTH_SHORT, Gravity.CENTER, 0);
    }

    /**
     * Delegates with no icon (iconId 0) and centred gravity; the resource overload then fixes the
     * long duration and a zero offset.
     */
    public static void showLongToast(Context context, int id) {
        showLongToast(context, id, 0, Gravity.CENTER);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Gravity.CENTER);
    }

    public static void showLongToast(Context context, String text) {
        showLongToast(context, text, Gravity.CENTER);
    }

    /**
     * An iconId of 0 or less means no icon; a positive one is loaded as a Drawable further down
     * the chain.
     */
    public static void showToast(Context context, int id, int iconId) {
        showToast(context, id, iconId, Toast.LENGTH_SHORT, Gravity.CENTER, 0);
    }

    public static void showLongToast(Context context, int id, int iconId) {
        showLongToast(context, id, iconId, Gravity.CENTER);
    }

    public static void showToast(Context context, String text, int gravity) {
        showToast(context, text, (Drawable)null, Toast.LENGTH_SHORT, gravity);
    }

    public static void showLongToast(Context context, String text, int gravity) {
        showLongToast(context, text, (Drawable)null, gravity);
    }

    public static void showToast(Context context, int id, int iconId, int gravity) {
        showToast(context, id, iconId, Toast.LENGTH_SHORT, gravity, 0);
    }

    /**
     * Text and icon are resolved only for positive ids, so id 0 leaves the text empty and nothing
     * is shown. context must be non-null here, because it is read before any check.
     */
    public static void showLongToast(Context context, int id, int iconId, int gravity) {
        String text = "";
        if (id > 0) {
            text = context.getString(id);
        }

        Drawable icon = null;
        if (iconId > 0) {
            icon = context.getResources().getDrawable(iconId);
        }

        showToastWithDuration(context, text, icon, Toast.LENGTH_LONG, gravity, 0);
    }

    public static void showToast(Context context, String text, Drawable icon, int gravity) {
        showToast(context, text, icon, Toast.LENGTH_SHORT, gravity);
    }

    public static void showLongToast(Context context, String text, Drawable icon, int gravity) {
        showToastWithDuration(context, text, icon, Toast.LENGTH_LONG, gravity, 0);
    }

    public static void showToast(Context context, String text, Drawable icon) {
        showToast(context, text, icon, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showLongToast(Context context, String text, Drawable icon) {
        showLongToast(context, text, icon, Gravity.CENTER);
    }

    /**
     * Builds and shows a PixelConverter on the main thread, posting there when called from
     * elsewhere. The Toast constant becomes milliseconds: LENGTH_LONG gives 1500, anything else
     * 1000. This path takes no vertical offset, so the caller's yOffset is not used.
     */
    private static void showSuperToast(final Context context, final String text, final Drawable icon, final int duration, final int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    (new PixelConverter(context, icon)).setText(text).setTextColor(Color.WHITE).setBackgroundColor(Color.parseColor("#b3000000")).setWidth(WindowManager.LayoutParams.WRAP_CONTENT).setGravity(gravity).setStyle(1).setType(1).setTextSize(14).setDuration(duration == Toast.LENGTH_LONG ? 1500 : 1000).show();
                }
            });
        } else {
            (new PixelConverter(context, icon)).setText(text).setTextColor(Color.WHITE).setBackgroundColor(Color.parseColor("#b3000000")).setWidth(WindowManager.LayoutParams.WRAP_CONTENT).setGravity(gravity).setStyle(1).setType(1).setTextSize(14).setDuration(duration == Toast.LENGTH_LONG ? 1500 : 1000).show();
        }

    }

    public static void showToast(Context context, String text, Drawable icon, int duration, int gravity) {
        showToastWithDuration(context, text, icon, duration, gravity, 0);
    }

    public static void showToast(Context context, String text, Drawable icon, int duration, int gravity, int offsetY) {
        showToastWithDuration(context, text, icon, duration, gravity, offsetY);
    }

    /**
     * Returns quietly when context is null. For example, id 0 with a positive iconId loads the
     * icon, but the empty text makes showToastWithDuration show nothing.
     */
    public static void showToast(Context context, int id, int iconId, int duration, int gravity, int offsetY) {
        if (context != null) {
            String text = "";
            if (id > 0) {
                text = context.getString(id);
            }

            Drawable icon = null;
            if (iconId > 0) {
                icon = context.getResources().getDrawable(iconId);
            }

            showToastWithDuration(context, text, icon, duration, gravity, offsetY);
        }

    }

    /**
     * A popup needs an Activity window to attach to, so any other context falls back to the system
     * toast; the popup is shown without finishing the Activity.
     */
    private static void showAFPPWToast(Context context, String text, Drawable icon, int duration, int gravity, int yOffset) {
        if (!(context instanceof Activity)) {
            showSystemToast(context, text, icon, duration, gravity, yOffset);
            return;
        }
        new PopupToast(context, text, icon,duration,gravity,yOffset).show(false);
    }

    /**
     * Calls from another thread are posted to the main looper, with the arguments captured as
     * finals for the Runnable.
     */
    private static void showSystemToast(final Context context, final String text, final Drawable icon, final int duration, final int gravity, final int yOffset) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    (new SystemToast(context, text, icon, duration, gravity, yOffset)).show();
                }
            });
        } else {
            (new SystemToast(context, text, icon, duration, gravity, yOffset)).show();
        }

    }

    /**
     * Returns false for a null context, empty text or any Throwable thrown while routing;
     * otherwise it returns true, even when the chosen display later fails quietly.
     */
    private static boolean showToastWithDuration(Context context, String text, Drawable icon, int duration, int gravity, int yOffset) {
        if (context != null && !TextUtils.isEmpty(text)) {
            // Normalised before routing, so every display receives only TOP, CENTER or BOTTOM and
            // only the short or long duration.
            gravity = validateGravity(gravity);
            duration = validateDuration(duration);

            try {
                // From API 19 on, enabled notifications select the system toast.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                        showSystemToast(context, text, icon, duration, gravity, yOffset);
                        return true;
                    } else if (Build.VERSION.SDK_INT > 24) {
                        showAFPPWToast(context, text, icon, duration, gravity, yOffset);
                        return true;
                    } else if (AppOpsChecker.isOpAllowed(context, 24)) {
                        showSuperToast(context, text, icon, duration, gravity);
                        return true;
                    } else {
                        showAFPPWToast(context, text, icon, duration, gravity, yOffset);
                        return true;
                    }
                } else {
                    // Below API 19 the popup route is used, and any Throwable from it is
                    // swallowed, so this branch always returns true.
                    try {
                        showAFPPWToast(context, text, icon, duration, gravity, yOffset);
                    } catch (Throwable e) {
                        return true;
                    }

                    return true;
                }
            } catch (Throwable e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private static int validateDuration(int duration) {
        // Anything other than the long or short duration becomes the short one.
        return duration != Toast.LENGTH_LONG && duration != Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : duration;
    }

    private static int validateGravity(int gravity) {
        // Only TOP, CENTER and BOTTOM are kept; every other value becomes CENTER. Combined flags are
        // therefore replaced too.
        return gravity != Gravity.TOP && gravity != Gravity.CENTER && gravity != Gravity.BOTTOM ? Gravity.CENTER : gravity;
    }
}
