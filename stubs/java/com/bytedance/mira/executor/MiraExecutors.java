/*
 * Stand-in for the plugin framework's executors (com.bytedance.mira.executor, not served by any registry): the
 * one shared background executor its event reports run on.
 */
package com.bytedance.mira.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class MiraExecutors {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private MiraExecutors() {
    }
}
