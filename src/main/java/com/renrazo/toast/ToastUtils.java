package com.renrazo.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.renrazo.toast.utils.AppOpsChecker;

public class ToastUtils {
    private static final String TAG = "Toast";

    public ToastUtils() {
    }

    public static void showToast(final Context context, int id) {
        // Uses 0 for the short duration, 17 for centred gravity and 0 for the vertical offset.
        showToast(context, id, 0, 0, 17, 0);
    }

    public static void showLongToast(Context context, int id) {
        showLongToast(context, id, 0, 17);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, 17);
    }

    public static void showLongToast(Context context, String text) {
        showLongToast(context, text, 17);
    }

    public static void showToast(Context context, int id, int iconId) {
        showToast(context, id, iconId, 0, 17, 0);
    }

    public static void showLongToast(Context context, int id, int iconId) {
        showLongToast(context, id, iconId, 17);
    }

    public static void showToast(Context context, String text, int gravity) {
        showToast(context, text, (Drawable)null, 0, gravity);
    }

    public static void showLongToast(Context context, String text, int gravity) {
        showLongToast(context, text, (Drawable)null, gravity);
    }

    public static void showToast(Context context, int id, int iconId, int gravity) {
        showToast(context, id, iconId, 0, gravity, 0);
    }

    /**
     * A string or icon id of zero or below is skipped. With no text, the toast is dropped further
     * down the chain.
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

        // A duration of 1 selects the long toast.
        showToastWithDuration(context, text, icon, 1, gravity, 0);
    }

    public static void showToast(Context context, String text, Drawable icon, int gravity) {
        showToast(context, text, icon, 0, gravity);
    }

    public static void showLongToast(Context context, String text, Drawable icon, int gravity) {
        showToastWithDuration(context, text, icon, 1, gravity, 0);
    }

    public static void showToast(Context context, String text, Drawable icon) {
        showToast(context, text, icon, 0, 17);
    }

    public static void showLongToast(Context context, String text, Drawable icon) {
        showLongToast(context, text, icon, 17);
    }

    private static void showSuperToast(final Context context, final String text, final Drawable icon, final int duration, final int gravity) {
        // The toast has to be built on the main thread, so calls from other threads are posted to
        // the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    (new PixelConverter(context, icon)).setText(text).setTextColor(-1).setBackgroundColor(Color.parseColor("#b3000000")).setWidth(-2).setGravity(gravity).setStyle(1).setType(1).setTextSize(14).setDuration(duration == 1 ? 1500 : 1000).show();
                }
            });
        } else {
            (new PixelConverter(context, icon)).setText(text).setTextColor(-1).setBackgroundColor(Color.parseColor("#b3000000")).setWidth(-2).setGravity(gravity).setStyle(1).setType(1).setTextSize(14).setDuration(duration == 1 ? 1500 : 1000).show();
        }

    }

    public static void showToast(Context context, String text, Drawable icon, int duration, int gravity) {
        showToastWithDuration(context, text, icon, duration, gravity, 0);
    }

    public static void showToast(Context context, String text, Drawable icon, int duration, int gravity, int offsetY) {
        showToastWithDuration(context, text, icon, duration, gravity, offsetY);
    }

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
     * A popup window needs an activity window to attach to, so any other context falls back to a
     * system toast.
     */
    private static void showAFPPWToast(Context context, String text, Drawable icon, int duration, int gravity, int yOffset) {
        if (!(context instanceof Activity)) {
            showSystemToast(context, text, icon, duration, gravity, yOffset);
            return;
        }
        new PopupToast(context, text, icon,duration,gravity,yOffset).show(false);
    }

    /**
     * A system toast needs a looper, so a call from a worker thread is moved onto the main thread
     * first.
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
     * Returns false when the context is null, the text is empty, or showing throws. Checks 19 and
     * 24 compare against the raw SDK level, and 24 is also passed as the app-op code.
     */
    private static boolean showToastWithDuration(Context context, String text, Drawable icon, int duration, int gravity, int yOffset) {
        if (context != null && !TextUtils.isEmpty(text)) {
            gravity = validateGravity(gravity);
            duration = validateDuration(duration);

            try {
                if (Build.VERSION.SDK_INT >= 19) {
                    // When notifications are enabled the framework toast is used directly.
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
                    // Below level 19, a failure in the popup is swallowed and the call still
                    // returns true.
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
        // Anything other than 0 or 1 becomes 0, the short duration.
        return duration != 1 && duration != 0 ? 0 : duration;
    }

    private static int validateGravity(int gravity) {
        // Only 48, 17 and 80 are kept; every other value becomes 17. Combined flags are therefore
        // replaced too.
        return gravity != 48 && gravity != 17 && gravity != 80 ? 17 : gravity;
    }
}
