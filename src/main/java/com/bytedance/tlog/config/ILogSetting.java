/*
 * Settings interface for the model_tlog_setting group, exposing the two parsed log configs.
 */
package com.bytedance.tlog.config;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;

@Settings(a = "model_tlog_setting")
public interface ILogSetting extends ISettings {

    LogConfig getLogConfig();

    LogCheckConfig getLogCheckConfig();
}
