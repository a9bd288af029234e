/*
 * Stand-in for the hotfix SDK's host configuration (not served by any registry).
 */
package com.bytedance.frankie;

import android.app.Application;

public interface IFrankieConfig {
    String getDeviceId();

    String getUpdateVersionCode();

    String getChannel();

    boolean isMainProcess();

    Application getApplication();

    String getAppId();

    String executePatchRequest(int maxSize, String pluginConfigServerUrl, byte[] localPatchInfoBytes, String contentType);
}
