/*
 * Stand-in for the common SDK's trace helper (not served by any registry): hands on to
 * androidx.tracing's Trace sections.
 */
package com.ss.android.article.base.utils;

import androidx.core.os.TraceCompat;

public class TraceUtil {
    private TraceUtil() {
    }

    public static void beginSection(String sectionName) {
        TraceCompat.beginSection(sectionName);
    }

    public static void endSection() {
        TraceCompat.endSection();
    }
}
