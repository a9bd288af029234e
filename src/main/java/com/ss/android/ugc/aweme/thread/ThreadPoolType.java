package com.ss.android.ugc.aweme.thread;

/**
 * The kinds of pool that ThreadPoolHelper and NewInstanceFactory build.
 */
public enum ThreadPoolType {
    /**
     * name() is reported as pool_type, so renaming a constant changes the reports.
     */
    IO,
    DEFAULT,
    BACKGROUND,
    SCHEDULED,
    SERIAL,
    FIXED
}
