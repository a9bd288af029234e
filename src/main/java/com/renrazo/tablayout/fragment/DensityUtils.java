/*
 * Converts density-independent pixels to pixels by multiplying by the display density and adding
 * 0.5.
 */
package com.renrazo.tablayout.fragment;

import android.content.Context;

public class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5F;
    }
}
