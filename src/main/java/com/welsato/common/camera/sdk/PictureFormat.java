package com.welsato.common.camera.sdk;

import android.graphics.ImageFormat;

/**
 * The YUV layouts a realtime frame comes in, with the bytes a pixel takes.
 */
public enum PictureFormat {
    NV21(ImageFormat.NV21), YUV_420_888(ImageFormat.YUV_420_888);

    private final int format;

    PictureFormat(int format) {
        this.format = format;
    }

    public static PictureFormat fromYuvFormat(int yuvFormat) {
        // Every format but NV21 is taken as YUV_420_888.
        return yuvFormat == ImageFormat.NV21 ? NV21 : YUV_420_888;
    }

    /** Bytes of one frame of the given size (12 bits a pixel for both layouts). */
    public int frameLength(Size2 size) {
        // Both layouts use 12 bits a pixel, so a 640x480 frame takes 640 * 480 * 12 / 8 = 460800
        // bytes.
        return size.getWidth() * size.getHeight() * ImageFormat.getBitsPerPixel(format) / 8;
    }
}
