// Stand-in for the utility SDK's bitmap file helper (com.bytedance.common.utility, obfuscated name b_2):
// a(bitmap, folder, name) writes the bitmap as a PNG file name in folder, making the folder when needed.
package com.bytedance.common.utility;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class b_2 {
    /** Returns whether the file was written. */
    public static boolean a(Bitmap bitmap, String folder, String name) {
        if (bitmap == null || folder == null || name == null) {
            return false;
        }
        File directory = new File(folder);
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(directory, name))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
