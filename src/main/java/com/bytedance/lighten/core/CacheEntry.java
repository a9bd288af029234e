/*
 * Read-only record of one cached item: its url, final and temp files, size and two status flags.
 * With no setters or constructor parameters, a plain new instance returns null, 0 and false.
 */
package com.bytedance.lighten.core;

import java.io.File;

public class CacheEntry {
    private String url;
    private File file;
    private File tempFile;

    private long size;

    private boolean complete;

    private boolean valid;


    public File getFile() {
        return file;
    }


    public boolean isComplete() {
        return complete;
    }

    public boolean isValid() {
        return valid;
    }

    public File getTempFile() {
        return tempFile;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Boxes the primitive size into a Long on each call, so compare results with equals rather
     * than ==.
     */
    public Long getSize() {
        return size;
    }
}
