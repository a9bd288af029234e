/*
 * Stand-in for the plugin framework's hidden-API hook (FlippedHook.install), not served by any registry: the
 * host here runs no plugins, so there is nothing to install.
 */
package com.bytedance.mira.plugin.hook.flipped;

public final class FlippedHook {
    private FlippedHook() {
    }

    public static void install() {
    }
}
