package com.bytedance.lighten.core;

/**
 * The priority a request is fetched with.
 */
public enum ImagePiplinePriority {
    /**
     * LOW and HIGH map to the pipeline's own LOW and HIGH.
     */
    LOW,
    /**
     * Null gets MEDIUM priority too.
     */
    MEDIUM,
    HIGH
}
