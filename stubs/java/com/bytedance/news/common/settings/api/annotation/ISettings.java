/*
 * Stand-in for the settings framework's ISettings (not served by any registry): a settings
 * interface whose $$Impl class takes new settings data (or, given null, reloads the data kept on
 * the device) into its storage.
 */
package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.f;

public interface ISettings {
    void updateSettings(f settingsData);
}
