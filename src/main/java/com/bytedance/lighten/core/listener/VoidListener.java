/*
 * Callback with a single event method that takes no arguments.
 */
package com.bytedance.lighten.core.listener;

public interface VoidListener {

    void onEvent();
}
