/*
 * Stand-in for the AppLog (Tea) SDK's start configuration (not served by any registry): what
 * TeaConfigBuilder collected for TeaAgent.init.
 */
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppContext;

public class TeaConfig {
    final Context context;
    final boolean autoActive;
    final UrlConfig urlConfig;
    final AppContext appContext;
    final boolean anonymous;
    final boolean touristMode;
    final String releaseBuild;
    final AppLog.ILogEncryptConfig encryptConfig;

    TeaConfig(TeaConfigBuilder builder) {
        this.context = builder.context;
        this.autoActive = builder.autoActive;
        this.urlConfig = builder.urlConfig;
        this.appContext = builder.appContext;
        this.anonymous = builder.anonymous;
        this.touristMode = builder.touristMode;
        this.releaseBuild = builder.releaseBuild;
        this.encryptConfig = builder.encryptConfig;
    }

    public Context getContext() {
        return context;
    }

    public AppContext getAppContext() {
        return appContext;
    }
}
