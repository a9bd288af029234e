/*
 * Fresco format checker that reports DNG when the header starts with either TIFF byte-order mark.
 * It needs four header bytes, and when fewer are given or neither mark matches it returns null,
 * meaning no match.
 */
package com.bytedance.lighten.imageformat;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;

/**
 * dng format
 */
public class DngFormatChecker implements ImageFormat.FormatChecker {
    public static final ImageFormat DNG =
            new ImageFormat("DNG", "dng");

    // TIFF headers in little-endian and big-endian byte order
    private static final byte[] LITTLE_ENDIAN_MAGIC = new byte[] { (byte) 'I', (byte) 'I', (byte) '*', (byte) '\0'};
    private static final byte[] BIG_ENDIAN_MAGIC = new byte[] { (byte) 'M', (byte) 'M', (byte) '\0', (byte) '*'};

    @Override
    public int getHeaderSize() {
        // Both marks are four bytes long, so the little-endian length serves for both.
        return LITTLE_ENDIAN_MAGIC.length;
    }

    @Override
    public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
        if (headerSize < getHeaderSize()) {
            return null;
        }
        // Only the first four bytes are compared, so any file starting with either TIFF mark is
        // reported as DNG.
        if (ImageFormatCheckerUtils.startsWithPattern(headerBytes, LITTLE_ENDIAN_MAGIC)
                || ImageFormatCheckerUtils.startsWithPattern(headerBytes, BIG_ENDIAN_MAGIC)) {
            return DNG;
        }

        return null;
    }
}
