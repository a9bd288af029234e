package com.renrazo.toast;

/**
 * How a toast is drawn. frame: 1 small rounded corners, 2 pill, 3 plain square; 0 until
 * ToastDrawables picks one by platform version and keeps it here.
 */
public class Style {
    /**
     * Nothing bounds this field; 0 stays until a frame is picked.
     */
    public int frame;
}
