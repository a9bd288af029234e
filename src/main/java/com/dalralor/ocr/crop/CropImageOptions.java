package com.dalralor.ocr.crop;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * The crop window's look and limits: touch and snap radii, the corner marks, the guidelines and the
 * smallest window; sizes in pixels, from dp on the device's display.
 */
public class CropImageOptions {
    public float snapRadius;
    public float touchRadius;
    public float initialCropWindowPaddingRatio;
    public float borderCornerOffset;
    public float borderCornerLength;
    public float borderCornerThickness;
    public int borderCornerColor;
    public float guidelinesThickness;
    public int guidelinesColor;
    public float minCropWindowWidth;
    public float minCropWindowHeight;

    public CropImageOptions() {
        // Each dp value is turned into pixels once, when this object is made. For example, 24 dp
        // at density 2 gives 48 px.
        snapRadius = dp(3);
        touchRadius = dp(24);
        initialCropWindowPaddingRatio = 0.1f;
        borderCornerOffset = dp(5);
        borderCornerLength = dp(14);
        borderCornerThickness = dp(2);
        borderCornerColor = Color.WHITE;
        guidelinesThickness = dp(1);
        // White guidelines at alpha 170 of 255.
        guidelinesColor = Color.argb(170, 255, 255, 255);
        minCropWindowWidth = dp(42);
        minCropWindowHeight = dp(42);
    }

    private static float dp(float value) {
        // System resources need no Context. The sizes follow the device display, not the app's own
        // resources.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }
}
