package com.bytedance.lighten.imageformat;

import com.facebook.c.d;
import com.facebook.c.f;

/**
 * dng format
 */
public class DngFormatChecker implements d.a {
    public static final d DNG =
            new d("DNG", "dng");

    // TIFF headers in little-endian and big-endian byte order
    private static final byte[] LITTLE_ENDIAN_MAGIC = new byte[] { (byte) 'I', (byte) 'I', (byte) '*', (byte) '\0'};
    private static final byte[] BIG_ENDIAN_MAGIC = new byte[] { (byte) 'M', (byte) 'M', (byte) '\0', (byte) '*'};

    @Override
    public int a() {
        // Both magics are four bytes long, so four header bytes are enough to decide.
        return LITTLE_ENDIAN_MAGIC.length;
    }

    @Override
    public d a(byte[] headerBytes, int headerSize) {
        // A shorter header cannot hold a full magic, so it never matches.
        if (headerSize < a()) {
            return null;
        }
        // DNG uses the TIFF container, so either TIFF byte order is accepted.
        if (f.a(headerBytes, LITTLE_ENDIAN_MAGIC)
                || f.a(headerBytes, BIG_ENDIAN_MAGIC)) {
            return DNG;
        }

        return null;
    }
}
