/*
 * Cache keyed by Uri that can look up a file, test presence, clear everything or trim.
 */
package com.bytedance.lighten.core;

import android.net.Uri;

import java.io.File;

public interface ImageCache {

    File getFile(Uri uri);

    void clear();

    void trim();

    boolean contains(Uri uri);

}
