package com.welsato.common.camera.sdk;

import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.util.Log;

import com.welsato.common.camera.sdk.log.CameraLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;

/**
 * Helpers of the Camera2 engine.
 */
public final class CameraUtils {
    private CameraUtils() {
    }

    /** Logs where the caller is, for states that should not happen. */
    public static void dumpState() {
        // The Throwable is never thrown; it only carries the current stack trace into the log.
        CameraLogger.getInstance().logError(Log.getStackTraceString(new Throwable("camera state")));
    }

    /** The framework's request key of that name and type, or null when it has none. */
    @SuppressWarnings("unchecked")
    public static <T> CaptureRequest.Key<T> findRequestKey(String name, Class<T> type) {
        // Matches keys by their name string among the public static Key fields of CaptureRequest;
        // the first match wins.
        for (Field field : CaptureRequest.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == CaptureRequest.Key.class) {
                try {
                    CaptureRequest.Key<?> key = (CaptureRequest.Key<?>) field.get(null);
                    if (key != null && key.getName().equals(name)) {
                        // type only fixes T for the caller; the key's own value type is not
                        // compared with it.
                        return (CaptureRequest.Key<T>) key;
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return null;
    }

    /** Copies a YUV_420_888 image into out as NV21: the Y plane, then V and U interleaved. */
    public static byte[] convertNv21(Image image, byte[] out) {
        int w = image.getWidth();
        int h = image.getHeight();
        // out must hold w * h * 3 / 2 bytes: for 640x480 the Y plane ends at offset 307200 and the
        // whole frame takes 460800 bytes.
        int offset = copyPlane(image.getPlanes()[0], w, h, out, 0, 1);
        // Planes come as Y, U, V: V fills the even chroma bytes and U the odd ones, each written 2
        // bytes apart.
        copyPlane(image.getPlanes()[2], w / 2, h / 2, out, offset, 2);
        copyPlane(image.getPlanes()[1], w / 2, h / 2, out, offset + 1, 2);
        return out;
    }

    /** Copies a YUV_420_888 image into out as I420: the Y, U and V planes one after another. */
    public static byte[] convertYuv(Image image, byte[] out) {
        int w = image.getWidth();
        int h = image.getHeight();
        int offset = copyPlane(image.getPlanes()[0], w, h, out, 0, 1);
        // U then V, each (w / 2) * (h / 2) bytes, e.g. 76800 apiece for 640x480.
        offset = copyPlane(image.getPlanes()[1], w / 2, h / 2, out, offset, 1);
        copyPlane(image.getPlanes()[2], w / 2, h / 2, out, offset, 1);
        return out;
    }

    /** Writes the plane's w x h samples from start, step bytes apart; answers the index after the last. */
    private static int copyPlane(Image.Plane plane, int w, int h, byte[] out, int start, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int index = start;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Absolute reads leave the buffer's position alone; the row stride skips row
                // padding and the pixel stride steps over interleaved chroma.
                out[index] = buffer.get(row * plane.getRowStride() + col * plane.getPixelStride());
                index += step;
            }
        }
        return index;
    }
}
