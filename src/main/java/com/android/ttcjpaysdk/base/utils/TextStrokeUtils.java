/*
 * Thickens drawn text by setting a Paint, or a TextView's own Paint, to fill-and-stroke with a
 * given stroke width in pixels; null arguments are ignored.
 */
package com.android.ttcjpaysdk.base.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class TextStrokeUtils {

    public static void addStroke(TextView tv) {
        // Fixed width of half a pixel.
        setTextViewStroke(tv, 0.5f);
    }

    public static void setPaintStroke(Paint paint, float strokeWidth) {
        if (paint == null) return;

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public static void setTextViewStroke(TextView tv, float strokeWidth) {
        if (tv == null) return;
        tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tv.getPaint().setStrokeWidth(strokeWidth);

    }
}
