/*
 * Default ThemeConfig: the init loading is shown, the web page uses light mode and a custom back
 * button is allowed. It supplies no images, white screen and bar colors, black text and a fixed
 * progress color on a light gray track.
 */
package com.ss.android.bytedcert.config;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ThemeConfigAdapter implements ThemeConfig {
    @Override
    public boolean isInitNeedLoading() {
        return true;
    }

    @Override
    public boolean isWebDarkMode() {
        return false;
    }

    /**
     * Protected so subclasses can use it directly. It starts at 0, and the setter stores any int,
     * negative values included, without a range check.
     */
    protected int mBeautyIntensity = 0;

    @Override
    public int getBeautyIntensity() {
        return mBeautyIntensity;
    }

    @Override
    public void setBeautyIntensity(int intensity) {
        mBeautyIntensity = intensity;
    }

    @Override
    public boolean isFaceLiveBack() {
        return true;
    }

    @Override
    @Deprecated
    public Drawable faceLiveScreenBgImage() {
        return null;
    }

    @Override
    public Drawable faceLiveBackImage() {
        return null;
    }

    @Override
    public int faceLiveScreenBgColor() {
        return Color.WHITE;
    }

    @Override
    public int faceLiveNavBarColor() {
        return Color.WHITE;
    }

    @Override
    public float faceLiveProgressWidth() {
        // Returns -1 rather than a positive dimension, as faceLiveProgressGap and faceLiveTextSize
        // also do.
        return -1;
    }

    @Override
    public int faceLiveProgressBgColor() {
        return Color.LTGRAY;
    }

    @Override
    public int faceLiveProgressColor() {
        // A fully opaque ARGB color, since the top byte is 0xff.
        return 0xff2a90d7;
    }

    @Override
    public float faceLiveProgressGap() {
        return -1;
    }

    @Override
    public float faceLiveTextSize() {
        return -1;
    }

    @Override
    public int faceLiveTextColor() {
        return Color.BLACK;
    }
}
