/*
 * Stand-in for the settings framework's config provider of a settings instance (not served by any
 * registry): gives the config (context, request service, process) the instance updates with.
 */
package com.bytedance.news.common.settings;

public interface b {
    c a();
}
