/*
 * Stand-in for the memory monitor's configuration (not served by any registry).
 */
package com.bytedance.memory.model;

public class MemoryWidgetConfig {
    private MemoryWidgetConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public MemoryWidgetConfig build() {
            return new MemoryWidgetConfig();
        }
    }
}
