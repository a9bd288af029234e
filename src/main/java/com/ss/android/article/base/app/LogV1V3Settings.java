/*
 * Declares the single LogV1V3Model setting. LogV1V3Settings$$Impl implements it and keys its
 * stored data with the annotation name plus "_" and this interface's full name.
 */
package com.ss.android.article.base.app;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;

@Settings(a = "EventConfig_Settings")
public interface LogV1V3Settings extends ISettings {
    LogV1V3Model getLogV1V3Settings();
}
