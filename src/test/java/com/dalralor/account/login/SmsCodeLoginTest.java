package com.dalralor.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.AccountServiceImpl;
import com.dalralor.account.R;
import com.dalralor.account.common.SmsCodeInputFragment;
import com.dalralor.account.util.AccountManager;
import com.dalralor.platform.services.IAccountService;
import com.dalralor.platform.services.Services;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/** Sign-in by SMS code through the app's login screens, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class SmsCodeLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountTestApp.baseUrl = server.getBaseUrl();
        ServiceManager.registerService(IAccountService.class, new AccountServiceImpl());
    }

    @After
    public void tearDown() {
        AccountStandIn.signOut();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownFragment(XAccountHostActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void phoneSignsInWithTheCodeItWasSent() {
        assertFalse(Services.INSTANCE.getAccountService().isLogin());
        Intent intent = AccountManager.INSTANCE.getLoginIntent(RuntimeEnvironment.getApplication(), null);
        ActivityController<XAccountHostActivity> controller =
                Robolectric.buildActivity(XAccountHostActivity.class, intent).setup();
        XAccountHostActivity activity = controller.get();
        idle();
        // No carrier answers, so the one-key page hands over to the SMS login page.
        Fragment loginPage = shownFragment(activity);
        assertTrue(loginPage instanceof MobileSmsLoginFragment);

        ((EditText) loginPage.requireView().findViewById(R.id.et_mobile)).setText("13800138000");
        ((CheckBox) loginPage.requireView().findViewById(R.id.agreement_cb)).setChecked(true);
        loginPage.requireView().findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        idle();

        String code = AccountStandIn.issuedCode("+8613800138000");
        assertEquals(4, code.length());
        Fragment codePage = shownFragment(activity);
        assertTrue(codePage instanceof SmsCodeInputFragment);
        ((EditText) codePage.requireView().findViewById(R.id.et_sms_code_input)).setText(code);
        idle();

        assertTrue(Services.INSTANCE.getAccountService().isLogin());
        assertEquals("13800138000", Services.INSTANCE.getAccountService().getUserMobile());
        assertNull(AccountStandIn.issuedCode("+8613800138000"));
    }
}
