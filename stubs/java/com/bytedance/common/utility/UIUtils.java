/*
 * Stand-in for the utility SDK's UIUtils (not served by any registry): only the conversion its callers
 * in this tree use.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.util.TypedValue;

public final class UIUtils {
    private UIUtils() {
    }

    /** dp to pixels on the context's display. */
    public static float dip2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
