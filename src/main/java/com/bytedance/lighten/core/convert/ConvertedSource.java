package com.bytedance.lighten.core.convert;

import java.util.List;

/**
 * The sources a Converter made out of a request's raw source object, in the order to try them.
 */
public class ConvertedSource {
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show here.
     */
    private final List<String> urls;

    public ConvertedSource(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }

    /**
     * A null list counts as empty, the same as a list with no entries.
     */
    public boolean isEmpty() {
        return urls == null || urls.isEmpty();
    }
}
