/*
 * Stand-in for the settings framework's update listener (not served by any registry): told each
 * new settings data of the instance it is registered with.
 */
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.f;

public interface g {
    void onSettingsUpdate(f settingsData);
}
