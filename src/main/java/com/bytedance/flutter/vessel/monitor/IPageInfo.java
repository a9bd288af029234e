package com.bytedance.flutter.vessel.monitor;

/**
 * What the launch monitor knows of a Flutter page.
 */
public interface IPageInfo {
    /**
     * Read by the launch monitor when it logs a page's creation.
     */
    String getPageId();

    String getDillPluginName();
}
