package com.dalralor.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dalralor.entrance.splash.SplashActivity;
import com.dalralor.entrance.util.AppConfig2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The app's own start for the account tests: ELApplication from the manifest, the base-URL setting, the launcher and, on the first run, the privacy consent after which the app sets up the account SDK. */
public final class AppStart {
    private AppStart() {
    }

    public static void start(String baseUrl) {
        AppConfig2.setBaseUrl(baseUrl);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.findViewById(com.dalralor.entrance.R.id.tvAgree) != null) {
            privacy.findViewById(com.dalralor.entrance.R.id.tvAgree).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
