package com.renrazo.toast;

import android.view.View;

/**
 * A toast waiting to be shown or shown: its view and the animation type (1 fade, 2 slide
 * across, 3 scale, 4 slide up) that ToastAnimators shows and hides it with.
 */
public interface ToastRecord {
    View getView();

    /**
     * One of the codes 1 to 4 above, which ToastAnimators reads.
     */
    int getAnimationType();
}
