/*
 * Stand-in for the settings framework's logger (not served by any registry): whether it logs
 * (a()), and debug, info and event lines (a, b, c with a tag).
 */
package com.bytedance.news.common.settings.api;

public interface g {
    boolean a();

    void a(String tag, String message);

    void b(String tag, String message);

    void c(String tag, String message);
}
