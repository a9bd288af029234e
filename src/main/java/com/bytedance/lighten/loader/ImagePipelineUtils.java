/*
 * Helpers for setting up the image pipeline: mapping a rounding method, fetching a typed system
 * service, and sizing a memory budget from the app's memory class and the screen.
 * getMemoryCacheSize takes a tenth of the heap class, caps it at the per-screen figure, and
 * otherwise raises it to a 6 MB floor.
 */
package com.bytedance.lighten.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.lighten.core.CircleOptions;
import com.facebook.drawee.generic.RoundingParams;

class ImagePipelineUtils {
    /**
     * Any value other than OVERLAY_COLOR, null included, maps to BITMAP_ONLY.
     */
    static RoundingParams.RoundingMethod toRoundingMethod(
            CircleOptions.RoundingMethod roundingMethod) {
        if (roundingMethod == CircleOptions.RoundingMethod.OVERLAY_COLOR) {
            return RoundingParams.RoundingMethod.OVERLAY_COLOR;
        }
        return RoundingParams.RoundingMethod.BITMAP_ONLY;
    }

    private static final long ONE_MEGABYTE = 1024 * 1024;

    private static int getScreenBitmapBytes(Context context) {
        final WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay()
                .getMetrics(dm);
        // Width times height times 16; for example, 1080 x 1920 gives 33,177,600 bytes.
        final int screenBitmapBytes = dm.widthPixels * dm.heightPixels * 4 * 4;

        return screenBitmapBytes;
    }

    static int getMemoryCacheSize(Context context) {
        final ActivityManager activityManager =
                getSystemServiceOf(context, Context.ACTIVITY_SERVICE);
        // Multiplying before dividing keeps precision: memory class 256 gives 268,435,456 / 10 =
        // 26,843,545 bytes. Apps with FLAG_LARGE_HEAP use the large memory class instead.
        final long bytes =
                ONE_MEGABYTE * ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                        ? activityManager.getLargeMemoryClass()
                        : activityManager.getMemoryClass()) / 10;

        final int screenBitmapBytes = getScreenBitmapBytes(context);
        final int bitmapPoolSize;
        // The screen cap is checked first, so a screen figure below 6 MB is returned as is,
        // skipping the floor; for example, 240 x 320 gives 1,228,800.
        if (bytes > screenBitmapBytes) {
            bitmapPoolSize = screenBitmapBytes;
        } else if (bytes < 6 * ONE_MEGABYTE) {
            bitmapPoolSize = (int) (6 * ONE_MEGABYTE);
        } else {
            bitmapPoolSize = (int) bytes;
        }
        return bitmapPoolSize;
    }

    @SuppressWarnings("unchecked")
    static <T> T getSystemServiceOf(Context context, String service) {
        //noinspection WrongConstant
        return (T) context.getSystemService(service);
    }
}
