package com.dalralor.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.R;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.account.util.AccountManager;
import com.dalralor.platform.services.Services;
import com.dalralor.platform.ui.widget.CommonToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Changing the bound phone through its four pages: old phone, its code, new phone, its code. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest {
    private static final String OLD_PHONE = "+8613800138000";
    private static final String NEW_PHONE = "+8613900139000";

    @Before
    public void setUp() {
        AccountStandIn.signInWithCode(OLD_PHONE, AccountStandIn.sendCode(OLD_PHONE));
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

    private static void click(Fragment page, int buttonId) {
        page.requireView().findViewById(buttonId).findViewById(R.id.loadingBtnTv).performClick();
        idle();
    }

    private static void type(Fragment page, int fieldId, String text) {
        ((EditText) page.requireView().findViewById(fieldId)).setText(text);
        idle();
    }

    /** The change-phone pages from the account, the old phone typed and its code sent. */
    private static XAccountHostActivity oldPhoneCodeSent() {
        Application application = RuntimeEnvironment.getApplication();
        AccountManager.INSTANCE.openThirdLogin(application, null);
        XAccountHostActivity activity = Robolectric.buildActivity(XAccountHostActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        idle();

        Fragment oldPhonePage = shownFragment(activity);
        assertTrue(oldPhonePage instanceof MobileOldPhoneFragment);
        type(oldPhonePage, R.id.et_mobile, "13800138000");
        click(oldPhonePage, R.id.btn_login);
        return activity;
    }

    /** The change-phone pages from the account, past the old phone and its code. */
    private static XAccountHostActivity oldPhoneConfirmed() {
        XAccountHostActivity activity = oldPhoneCodeSent();
        Fragment oldCodePage = shownFragment(activity);
        assertTrue(oldCodePage instanceof MobileOldSmsCodeInputFragment);
        type(oldCodePage, R.id.et_sms_code_input, AccountStandIn.issuedCode(OLD_PHONE));
        click(oldCodePage, R.id.btn_one_login);
        return activity;
    }

    @Test
    public void backFromTheCodePageTheOldPhoneButtonIsReadyAgain() {
        XAccountHostActivity activity = oldPhoneCodeSent();

        ((CommonToolbar) shownFragment(activity).requireView().findViewById(R.id.navBackIv)).getToolbarView(1).performClick();
        idle();
        Fragment oldPhonePage = shownFragment(activity);
        assertTrue(oldPhonePage instanceof MobileOldPhoneFragment);
        View button = oldPhonePage.requireView().findViewById(R.id.btn_login);
        assertEquals(activity.getString(R.string.account_x_sms_code_get_text),
                ((TextView) button.findViewById(R.id.loadingTv)).getText().toString());
        assertFalse(button.findViewById(R.id.loadingBtnPB).isShown());
    }

    @Test
    public void accountShowsTheNewPhone() {
        XAccountHostActivity activity = oldPhoneConfirmed();


        Fragment newPhonePage = shownFragment(activity);
        assertTrue(newPhonePage instanceof MobileNewPhoneFragment);
        type(newPhonePage, R.id.et_mobile, "13900139000");
        click(newPhonePage, R.id.btn_login);

        Fragment newCodePage = shownFragment(activity);
        assertTrue(newCodePage instanceof MobileNewSmsCodeInputFragment);
        type(newCodePage, R.id.et_sms_code_input, AccountStandIn.issuedCode(NEW_PHONE));
        click(newCodePage, R.id.btn_one_login);

        assertEquals("13900139000", Services.INSTANCE.getAccountService().getUserMobile());
    }

    @Test
    public void aCodeResentForTheNewPhoneCanStillBeEntered() {
        XAccountHostActivity activity = oldPhoneConfirmed();
        Fragment newPhonePage = shownFragment(activity);
        type(newPhonePage, R.id.et_mobile, "13700137000");
        click(newPhonePage, R.id.btn_login);

        Fragment newCodePage = shownFragment(activity);
        // the resend control shows once the countdown has run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        View resend = newCodePage.requireView().findViewById(R.id.tv_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        idle();
        idle();

        assertFalse(activity.isFinishing());
        assertTrue(shownFragment(activity) instanceof MobileNewSmsCodeInputFragment);
        type(newCodePage, R.id.et_sms_code_input, AccountStandIn.issuedCode("+8613700137000"));
        click(newCodePage, R.id.btn_one_login);
        assertEquals("13700137000", Services.INSTANCE.getAccountService().getUserMobile());
    }
}
