package com.dalralor.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.c;
import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.platform.services.Services;
import com.dalralor.xxy.model.nano.RespOfPing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Signing out: through the account service, and when a response says the session has expired. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static final String PHONE = "+8613800138000";

    @Before
    public void setUp() {
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        shadowOf(Looper.getMainLooper()).idle();
        // Each test must start signed in, so a later false can only come from the sign-out under
        // test.
        assertTrue(Services.INSTANCE.getAccountService().isLogin());
    }

    @After
    public void tearDown() {
        AccountStandIn.signOut();
    }

    @Test
    public void logoutSignsOutBeforeTheCallersSuccessRuns() {
        // This is an array so the lambda can write back. It starts true, so a success callback
        // that never runs fails the test.
        boolean[] signedInAtSuccess = {true};
        Services.INSTANCE.getAccountService().logout("mine", null,
                () -> signedInAtSuccess[0] = Services.INSTANCE.getAccountService().isLogin(), null);
        // The sign-out and its success callback run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(signedInAtSuccess[0]);
        assertFalse(Services.INSTANCE.getAccountService().isLogin());
    }

    /** A response through the account interceptor, carrying the given error number. */
    private static SsResponse<?> respond(int errNo) throws Exception {
        // Nothing is sent to this address: the chain below returns a fixed response without any
        // request.
        Request request = new Request("GET", "http://backend.invalid/el/v0/test/ping", Collections.emptyList(), null);
        SsResponse<RespOfPing> response = SsResponse.success(new RespOfPing().setErrNo(errNo),
                new c(request.getUrl(), 200, "OK", Collections.emptyList(), null));
        // The chain returns the built request and answers any handed-on request with the fixed
        // response. Only the interceptor's own handling of the error number is tested.
        return Services.INSTANCE.getAccountService().getAccountInterceptor().intercept(new com.bytedance.retrofit2.b.a.a() {
            @Override
            public Request a() {
                return request;
            }

            @Override
            public SsResponse<?> a(Request handedOn) {
                return response;
            }
        });
    }

    @Test
    public void onlyTheExpiredSessionErrorSignsOut() throws Exception {
        // Another error number passes through unchanged and leaves the user signed in.
        assertEquals(7, ((RespOfPing) respond(7).body()).getErrNo());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Services.INSTANCE.getAccountService().isLogin());

        // Only this error number signs the user out. Idling lets any sign-out posted to the main
        // thread run before the check.
        respond(10016);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Services.INSTANCE.getAccountService().isLogin());
    }
}
