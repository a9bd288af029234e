/*
 * Stand-in for the settings framework's app-level config provider (not served by any registry):
 * the config and the lazy config (app version) of the app's own settings.
 */
package com.bytedance.news.common.settings;

public interface SettingsConfigProvider {
    c getConfig();

    e getLazyConfig();
}
