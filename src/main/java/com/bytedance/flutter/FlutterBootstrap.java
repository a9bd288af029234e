package com.bytedance.flutter;

import android.app.Application;

/**
 * Start-up of the Flutter runtime for the process: keeps the application that engines are created for. Called once,
 * before the vessel is initialized.
 */
public final class FlutterBootstrap {
    private static Application sApplication;

    private FlutterBootstrap() {
    }

    public static void init(Application application) {
        // A later call replaces the application; passing null makes isInitialized() false again.
        sApplication = application;
    }

    public static boolean isInitialized() {
        return sApplication != null;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
