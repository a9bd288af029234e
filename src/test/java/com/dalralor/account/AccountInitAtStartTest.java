package com.dalralor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.account.util.AccountManager;
import com.dalralor.entrance.splash.SplashActivity;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.foundation.utils.SpUtils;
import com.dalralor.platform.services.Services;
import com.ss.android.account.TTAccountInit;
import com.ss.android.common.applog.AppLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The account SDK set up by the app's own start (ELApplication from the manifest): after the privacy consent the
 * second-party start configures it, and a sign-in from the running app reaches the event log through that
 * configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInitAtStartTest {

    @After
    public void tearDown() {
        AccountStandIn.signOut();
    }

    /**
     * Runs main-looper tasks posted with delays of up to one second, not only the tasks that are
     * already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void consentSetsUpTheAccountSdkAndSignInReachesTheEventLog() {
        Application application = RuntimeEnvironment.getApplication();
        // a fresh install agrees to the privacy dialog
        SpUtils.Companion.getInstance(application, "privacy").getSp().edit().clear().commit();
        // With the privacy store cleared, the splash shows the consent dialog. The click below
        // takes the latest dialog to be that one.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ShadowDialog.getLatestDialog().findViewById(com.dalralor.entrance.R.id.tvAgree).performClick();
        idle();

        // Checks for the very Application instance, not just an equal context.
        assertSame(application, TTAccountInit.getConfig().getApplicationContext());
        // the passport host: the app's own host, or the base-URL setting's when it is set
        AppConfig2.setBaseUrl(null);
        assertEquals("https://" + AppConfig2.INSTANCE.getRegion(), TTAccountInit.baseUrl());
        AppConfig2.setBaseUrl("http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1", TTAccountInit.baseUrl());
        // Resets the setting so that later tests get the app's own host.
        AppConfig2.setBaseUrl(null);

        XAccountHostActivity activity = Robolectric.buildActivity(XAccountHostActivity.class,
                AccountManager.INSTANCE.getLoginIntent(application, null)).setup().get();
        idle();
        Fragment loginPage = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ((EditText) loginPage.requireView().findViewById(R.id.et_mobile)).setText("13800138000");
        ((CheckBox) loginPage.requireView().findViewById(R.id.agreement_cb)).setChecked(true);
        loginPage.requireView().findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        idle();
        Fragment codePage = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ((EditText) codePage.requireView().findViewById(R.id.et_sms_code_input))
                .setText(AccountStandIn.issuedCode("+8613800138000"));
        idle();

        assertTrue(Services.INSTANCE.getAccountService().isLogin());
        assertEquals(String.valueOf(AccountStandIn.currentUser().userId), AppLog.getUserId());
    }
}
