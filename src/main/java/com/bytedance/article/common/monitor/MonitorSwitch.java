/*
 * Forwards a global enable flag to FrameworkMonitor through one static setter.
 */
package com.bytedance.article.common.monitor;

import com.bytedance.framwork.core.monitor.FrameworkMonitor;

public class MonitorSwitch {
    
    /**
     * 设置监控开关
     */
    public static void setEnabled(boolean enabled) {
        FrameworkMonitor.setEnabled(enabled);
    }
    
}
