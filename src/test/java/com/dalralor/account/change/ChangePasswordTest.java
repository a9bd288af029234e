package com.dalralor.account.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.R;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.account.util.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Changing the password through its three pages: the SMS code to the account's phone, the code, the new password twice. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * The setup signs this phone in by code, so the change flow sends its code to a known number.
     */
    private static final String PHONE = "+8613700137000";

    @Before
    public void setUp() {
        // The change flow needs a signed-in account. Idling lets work posted by the sign-in finish
        // before a test starts.
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        idle();
    }

    @After
    public void tearDown() {
        AccountStandIn.signOut();
    }

    private static void idle() {
        // idleFor also moves the clock on by a second, so delayed tasks such as page changes run
        // too, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment shownFragment(XAccountHostActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void newPasswordSignsInNextTime() {
        Application application = RuntimeEnvironment.getApplication();
        // This starts an activity rather than returning one. The test takes the started intent and
        // builds the host activity from it.
        AccountManager.INSTANCE.openFourthLogin(application, null);
        XAccountHostActivity activity = Robolectric.buildActivity(XAccountHostActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        idle();
        Fragment phonePage = shownFragment(activity);
        assertTrue(phonePage instanceof ChangePasswordFragment);
        phonePage.requireView().findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        idle();

        // A non-null code shows that tapping the first page's button sent one.
        String code = AccountStandIn.issuedCode(PHONE);
        assertNotNull(code);
        Fragment codePage = shownFragment(activity);
        assertTrue(codePage instanceof ChangePasswordCodeInputFragment);
        ((EditText) codePage.requireView().findViewById(R.id.et_sms_code_input)).setText(code);
        // No submit tap follows: entering the code alone moves on to the confirm page.
        idle();

        Fragment confirmPage = shownFragment(activity);
        assertTrue(confirmPage instanceof ChangePasswordConfirmFragment);
        View view = confirmPage.requireView();
        // The label sits on a text view inside the loading button, not on the button view itself.
        assertEquals("确认修改", ((TextView) view.findViewById(R.id.btn_one_login).findViewById(R.id.loadingTv)).getText().toString());
        ((EditText) view.findViewById(R.id.et_password)).setText("NewPass123");
        ((EditText) view.findViewById(R.id.et_password_confirm)).setText("NewPass123");
        ((CheckBox) view.findViewById(R.id.agreement_cb)).setChecked(true);
        view.findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        idle();

        // Signing out first shows that the new password works on a fresh sign-in, not only that
        // the old session survived.
        AccountStandIn.signOut();
        assertNotNull(AccountStandIn.signInWithPassword(PHONE, "NewPass123"));
    }
}
