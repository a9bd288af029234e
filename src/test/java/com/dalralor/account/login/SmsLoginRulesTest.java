package com.dalralor.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.util.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the SMS sign-in rests on: a malformed phone is refused before any request, a wrong code signs nobody in. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginRulesTest {
    private MobileSmsLoginViewModel viewModel;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        viewModel = new MobileSmsLoginViewModel();
        viewModel.setContext(context);
        // An empty Bundle gives the view model no extra settings.
        viewModel.parseExtJson(new Bundle());
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() {
        // Seven digits are too short for a mainland mobile number, so it must be refused before
        // any code is sent.
        viewModel.sendSmsCodeLogin("+86", "1380013", null);
        shadowOf(Looper.getMainLooper()).idle();

        // The stand-in would issue a code to this number: none issued means no request went out.
        assertNull(AccountStandIn.issuedCode("+861380013"));
    }

    @Test
    public void wrongCodeSignsNobodyIn() {
        String code = AccountStandIn.sendCode("+8613800138001");
        // This picks a wrong code that can never equal the issued one.
        String wrong = code.equals("0000") ? "1111" : "0000";
        viewModel.loginWithSmsCode("+8613800138001", wrong);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AccountManager.INSTANCE.isLogin());
        // A wrong attempt leaves the issued code valid, so one mistyped code does not use it up.
        assertEquals(code, AccountStandIn.issuedCode("+8613800138001"));
    }
}
