/*
 * Stand-in for the settings framework's experiment version listener (not served by any
 * registry): told the experiment (vid) list after each successful settings request.
 */
package com.bytedance.news.common.settings.api;

public interface e {
    void a(String abVersion);
}
