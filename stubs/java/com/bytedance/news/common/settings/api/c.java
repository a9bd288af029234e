/*
 * Stand-in for the settings framework's request service (not served by any registry): the app's
 * code that asks its server for settings and hands back the result.
 */
package com.bytedance.news.common.settings.api;

public interface c {
    d a();
}
