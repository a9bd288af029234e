/*
 * Stand-in for the standard-tools view helper ViewLayoutUtils (outside code, no registry serves it):
 * only the member CommonToolbar calls. updateLayoutSize sets a view's layout width and height; a size
 * below WRAP_CONTENT (such as -3) keeps the current value.
 */
package com.bytedance.android.standard.tools;

import android.view.View;
import android.view.ViewGroup;

public final class ViewLayoutUtils {
    private ViewLayoutUtils() {
    }

    public static void updateLayoutSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        boolean changed = false;
        if (width >= ViewGroup.LayoutParams.WRAP_CONTENT && params.width != width) {
            params.width = width;
            changed = true;
        }
        if (height >= ViewGroup.LayoutParams.WRAP_CONTENT && params.height != height) {
            params.height = height;
            changed = true;
        }
        if (changed) {
            view.setLayoutParams(params);
        }
    }
}
