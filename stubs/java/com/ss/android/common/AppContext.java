/*
 * Stand-in for the AppLog (Tea) SDK's host description interface (not served by any registry): what
 * the host tells the event log about itself.
 */
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
    int getAid();

    String getAppName();

    String getChannel();

    Context getContext();

    String getDeviceId();

    String getFeedbackAppKey();

    String getManifestVersion();

    int getManifestVersionCode();

    String getStringAppName();

    String getTweakedChannel();

    int getUpdateVersionCode();

    String getVersion();

    int getVersionCode();

    String getAbClient();

    String getAbFeature();

    long getAbFlag();

    String getAbGroup();

    String getAbVersion();
}
