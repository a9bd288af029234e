/*
 * Stand-in for the update SDK's host description (not served by any registry): what the host tells the
 * update checker about itself.
 */
package com.ss.android.update;

import android.content.Context;

public interface AppCommonContext {
    String getAbClient();

    String getAbFeature();

    long getAbFlag();

    String getAbGroup();

    String getAbVersion();

    int getAid();

    String getAppName();

    String getChannel();

    Context getContext();

    String getDeviceId();

    String getFeedbackAppKey();

    String getManifestVersion();

    int getManifestVersionCode();

    String getReleaseBuild();

    String getSdkAppId();

    String getStringAppName();

    String getTweakedChannel();

    int getUpdateVersionCode();

    String getVersion();

    int getVersionCode();
}
