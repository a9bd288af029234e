package com.bytedance.lighten.core;

import java.util.Locale;

/**
 * Width and height pair fixed at construction, with a US-locale text form for logs.
 */
public class ImageSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII whatever the device locale; for example, new
        // ImageSize(100, 50) prints "image width=100, height=50".
        return String.format(Locale.US, "image width=%d, height=%d", width, height);
    }

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;

    }
}
