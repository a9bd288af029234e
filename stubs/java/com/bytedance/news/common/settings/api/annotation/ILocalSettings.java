/*
 * Stand-in for the settings framework's ILocalSettings (not served by any registry): a settings
 * interface whose values live only on the device (local experiments), so it takes no updates.
 */
package com.bytedance.news.common.settings.api.annotation;

public interface ILocalSettings {
}
