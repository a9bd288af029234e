/*
 * Invocation handler for the clipboard: maps read, query, write and clear method names to feature
 * ids and sends every call through intercept labelled "ClipboardManager".
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class ClipboardManagerHook extends IServiceHookBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int feature;
        switch (method.getName()) {
            case "getPrimaryClip":
            // Both clip-read variants share id 10036.
            case "getUserPrimaryClip":
                feature = 10036;
                break;
            case "hasPrimaryClip":
                feature = 10041;
                break;
            case "hasClipboardText":
                feature = 10042;
                break;
            case "getPrimaryClipDescription":
                feature = 10038;
                break;
            case "setPrimaryClip":
                feature = 10037;
                break;
            case "clearPrimaryClip":
                feature = 10043;
                break;
            default:
                // Unlisted methods still reach intercept, with id 0.
                feature = 0;
        }
        return intercept("ClipboardManager", method, args, feature);
    }
}
