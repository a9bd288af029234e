package com.bytedance.ies.xbridge.base.runtime.depend;

/**
 * The host's build and environment facts that debug methods report.
 */
public interface IHostContextDepend {
    boolean isDebuggable();

    /**
     * Each environment flag pairs with its channel getter below.
     */
    boolean isBoeEnable();

    boolean isPPEEnable();

    String getBoeChannel();

    String getPpeChannel();
}
