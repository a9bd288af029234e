/*
 * Computes a default font size index from device traits. It returns 0 when the device utility asks
 * for the standard font. Otherwise it returns 2 if the screen resource flag is set, raised to 3
 * when density is at least 300 dpi and the device counts as high resolution, and 0 when the flag
 * is not set.
 */
package com.bytedance.services.font.impl.settings;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.DeviceUtils;
import com.bytedance.component.silk.road.font.R;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;

public class DefaultFontPref {


    public Object create() {
        return getDefaultSize();
    }

    public Integer getDefaultSize() {
        Context context = ServiceManager.getService(AppCommonContext.class).getContext();
        if (DeviceUtils.shouldUseStandardFont()) {
            return 0;
        }
        int defaultSize;
        boolean isStandardScreenSize = context.getResources().getBoolean(R.bool.mohist_font_is_large_screen);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, with the flag set and high resolution, a 420 dpi screen yields 3, while a
        // 280 dpi screen stays at 2.
        boolean pixels = metrics.densityDpi >= 300;
        if (isStandardScreenSize) {
            defaultSize = 2;
            if (pixels && DeviceUtils.isHighResolution(context, metrics.widthPixels, metrics.heightPixels)) {
                defaultSize = 3;
            }
        } else {
            defaultSize = 0;
        }
        return defaultSize;
    }

}
