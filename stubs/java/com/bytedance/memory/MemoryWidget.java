/*
 * Stand-in for the memory monitor (not served by any registry; heap dumping is not rebuilt): keeps its
 * configuration and callback.
 */
package com.bytedance.memory;

import com.bytedance.memory.model.MemoryWidgetConfig;

public class MemoryWidget {
    private final MemoryWidgetConfig config;
    private final com.bytedance.memory.g.b callback;

    public MemoryWidget(MemoryWidgetConfig config, com.bytedance.memory.g.b callback) {
        this.config = config;
        this.callback = callback;
    }
}
