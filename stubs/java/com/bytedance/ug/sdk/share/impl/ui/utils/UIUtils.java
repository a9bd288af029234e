// Share SDK stand-in (the UG share core, not served by any registry): view helpers of the panels.
package com.bytedance.ug.sdk.share.impl.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class UIUtils {
    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void setViewBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }
}
