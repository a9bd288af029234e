/*
 * Stand-in for the push SDK's Application.onCreate hook switch (OnCreateHookConfig.enabled), not served by any
 * registry: the push SDK is not rebuilt, so the hook stays off and onCreate runs in every process.
 */
package com.bytedance.push.utils;

public final class OnCreateHookConfig {
    public static boolean enabled = false;

    private OnCreateHookConfig() {
    }
}
