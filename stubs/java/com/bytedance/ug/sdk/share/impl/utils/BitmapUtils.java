// Share SDK stand-in (the UG share core, not served by any registry): a picture as JPEG bytes no larger than a limit in kilobytes, for a channel's message.
package com.bytedance.ug.sdk.share.impl.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /** Lowers the JPEG quality step by step, then halves the picture, until the bytes fit the limit. */
    public static byte[] compressToBytes(Bitmap bitmap, int limitKilobytes) {
        Bitmap current = bitmap;
        while (true) {
            for (int quality = 100; quality >= 10; quality -= 15) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                current.compress(Bitmap.CompressFormat.JPEG, quality, output);
                if (output.size() <= limitKilobytes * 1024 || current.getWidth() <= 1 || current.getHeight() <= 1) {
                    return output.toByteArray();
                }
            }
            current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
        }
    }
}
