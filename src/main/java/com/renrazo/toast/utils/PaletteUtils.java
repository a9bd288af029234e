/*
 * Turns six-digit hex strings into opaque colors and declares a source-only marker annotation.
 */
package com.renrazo.toast.utils;

import android.graphics.Color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PaletteUtils {

    /**
     * Prepends full alpha, so "3366CC" parses as "#FF3366CC".
     */
    public static int parseOpaqueColor(String color) {
        return Color.parseColor("#FF".concat(color));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PaletteColors {}

}
