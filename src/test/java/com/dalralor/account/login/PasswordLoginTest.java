package com.dalralor.account.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.R;
import com.dalralor.account.util.AccountManager;
import com.dalralor.platform.services.Services;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Sign-in by password through the login screen's password page, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private static final String PHONE = "+8613800138000";

    @Before
    public void setUp() {
        // an account that has a password
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        // This gives the account a password, then signs out, so each test starts signed out with a
        // password-capable account.
        AccountStandIn.setPassword("abc12345");
        AccountStandIn.signOut();
        idle();
    }

    @After
    public void tearDown() {
        AccountStandIn.signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment shownFragment(XAccountHostActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * The number is typed without the country prefix that PHONE carries. Signing in as PHONE still
     * succeeds, so the page adds it.
     */
    private static void submit(Fragment page, String password) {
        View view = page.requireView();
        ((EditText) view.findViewById(R.id.et_mobile)).setText("13800138000");
        ((EditText) view.findViewById(R.id.et_password_input)).setText(password);
        ((CheckBox) view.findViewById(R.id.agreement_cb)).setChecked(true);
        view.findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        idle();
    }

    @Test
    public void rightPasswordSignsInAndWrongOneIsRefused() {
        XAccountHostActivity activity = Robolectric.buildActivity(XAccountHostActivity.class,
                AccountManager.INSTANCE.getLoginIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        idle();
        // the SMS page offers the password page among its sign-in icons
        shownFragment(activity).requireView().findViewWithTag("password").performClick();
        idle();
        Fragment passwordPage = shownFragment(activity);
        assertTrue(passwordPage instanceof PasswordLoginFragment);
        // the forgot-password control has its word
        TextView forgot = passwordPage.requireView().findViewById(R.id.tv_forget_password);
        // isShown and a non-zero height together show the control is laid out and visible, not
        // just present in the layout.
        assertTrue(forgot.isShown() && forgot.getHeight() > 0 && "忘记密码".contentEquals(forgot.getText()));

        // This differs from the set password only in its last digit, so even a near miss must be
        // refused.
        submit(passwordPage, "abc12346");
        assertFalse(Services.INSTANCE.getAccountService().isLogin());

        // The same page is reused after the refusal, so a failed attempt must leave the form ready
        // for another try.
        submit(passwordPage, "abc12345");
        assertTrue(Services.INSTANCE.getAccountService().isLogin());
    }
}
