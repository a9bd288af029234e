package com.bytedance.lighten.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Turns a request's source string into a Uri: a plain file path becomes a file Uri, anything else is parsed.
 */
public class UriUtils {

    public static Uri parse(String source) {
        // Null and "" both give Uri.EMPTY rather than throwing.
        if (TextUtils.isEmpty(source)) {
            return Uri.EMPTY;
        }
        if (source.startsWith(File.separator)) {
            return Uri.fromFile(new File(source));
        }
        return Uri.parse(source);
    }
}
