package com.dalralor.entrance.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalralor.entrance.R;
import com.dalralor.foundation.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy dialog on the launcher: its answers are kept in the "privacy" preferences under
 * key_need_show_privacy_dialog (false after consent, true after a refusal).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPrivacyTest {

    private static final String KEY = "key_need_show_privacy_dialog";

    /** The store PrivacyManager reads (SpUtils keeps one per name for the whole run): a fresh install has none. */
    private static SharedPreferences privacyStore() {
        return SpUtils.Companion.getInstance(RuntimeEnvironment.getApplication(), "privacy").getSp();
    }

    @Before
    public void freshInstall() {
        privacyStore().edit().clear().commit();
    }

    private SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstLaunchShowsTheDialogAndAgreeStoresConsentAndLeavesTheSplash() {
        SplashActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tvAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, PrivacyManager.readPrivacyDialogFlag());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedConsentSkipsTheDialog() {
        privacyStore().edit().putBoolean(KEY, false).commit();

        SplashActivity activity = launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseThenRefuseAgainInTheReconfirmDialogStoresTheRefusal() {
        launch();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tvRefuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog reconfirm = ShadowDialog.getLatestDialog();
        assertTrue(reconfirm instanceof ReconfirmPrivacyDialog);
        assertFalse(first.isShowing());
        reconfirm.findViewById(R.id.tvRefuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, PrivacyManager.readPrivacyDialogFlag());
    }
}
