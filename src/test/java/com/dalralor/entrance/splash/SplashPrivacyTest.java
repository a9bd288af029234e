package com.dalralor.entrance.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalralor.entrance.R;
import com.dalralor.foundation.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy dialog on the launcher refused: its answer is kept in the "privacy" preferences under
 * key_need_show_privacy_dialog (true after a refusal; StartAppTest takes the Agree path).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPrivacyTest {

    @Test
    public void refuseThenRefuseAgainInTheReconfirmDialogStoresTheRefusal() {
        // a fresh install: no answer stored (SpUtils keeps one store per name for the whole run)
        SpUtils.Companion.getInstance(RuntimeEnvironment.getApplication(), "privacy").getSp().edit().clear().commit();
        // The privacy dialog appears through posted work, so the looper must idle before the
        // latest dialog is read.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tvRefuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A first refusal only swaps in a ReconfirmPrivacyDialog. Only the second refusal stores
        // an answer.
        Dialog reconfirm = ShadowDialog.getLatestDialog();
        assertTrue(reconfirm instanceof ReconfirmPrivacyDialog);
        assertFalse(first.isShowing());
        reconfirm.findViewById(R.id.tvRefuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // TRUE is what a refusal leaves behind.
        assertEquals(Boolean.TRUE, PrivacyManager.readPrivacyDialogFlag());
    }
}
