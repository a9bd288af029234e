/*
 * Supplies the host aid, channel and update version code that PrivacyToolkit.initMonitor logs and
 * records.
 */
package com.bytedance.privacy.toolkit.config;

public interface ToolkitConfig {

    /**
     * 产品线 账户id
     */
    String getAppId();

    /**
     * 宿主的aid
     */
    String getHostAid();

    /**
     * 渠道
     */
    String getChannel();

    /**
     * 版本
     */
    String getUpdateVersionCode();

}
