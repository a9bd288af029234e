// Share SDK stand-in (the UG share core, not served by any registry): view helpers of the token dialogs.
package com.bytedance.ug.sdk.share.impl.ui.utils;

import android.content.Context;
import android.view.View;

public class AccountManager {
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
