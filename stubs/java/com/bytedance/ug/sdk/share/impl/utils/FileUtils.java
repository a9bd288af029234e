// Share SDK stand-in (the UG share core, not served by any registry): the address under which a channel hands a local file to the other app.
package com.bytedance.ug.sdk.share.impl.utils;

import android.net.Uri;

import java.io.File;

public class FileUtils {
    public static Uri getSharePath(String path) {
        return Uri.fromFile(new File(path));
    }
}
