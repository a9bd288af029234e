package com.dalralor.account.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.account.api.a.a;
import com.bytedance.sdk.account.api.a.b;
import com.bytedance.sdk.account.api.a.f;
import com.dalralor.account.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/** The cancel-account jobs against the backend stand-in, on the account SDK the app's start configures: session, user check, audit check, confirm. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountJobsTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        context = RuntimeEnvironment.getApplication();
        // the app's own start configures the account SDK; the base-URL setting points it at the stand-in
        AppStart.start(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void confirmedCancellationRemovesTheAccount() {
        // "42" is passed to the cancel login, and the user id that comes back must be 42.
        f login = await(callback -> CancelLoginJob.Companion.start(context, false, "42", callback));
        assertTrue(login.c);
        assertEquals(42L, login.k.userId);

        CancelUserCheckResponse userCheck = await(callback -> CancelUserCheckJob.Companion.start(context, callback));
        assertTrue(userCheck.c);
        assertFalse(userCheck.getValueTicket().isEmpty());

        // The ticket from the user check feeds both the audit check and the confirm.
        CancelCheckResponse check = await(callback -> CancelCheckJob.Companion.start(context, userCheck.getValueTicket(), callback));
        assertTrue(check.c);
        assertTrue(check.getCommonAudit() && check.getPunishAudit() && check.getBusinessAudit());

        b confirm = await(callback -> CancelConfirmJob.Companion.start(context, userCheck.getValueTicket(),
                check.getCancelTicket(), "", "", callback));
        assertTrue(confirm.c);

        // Once the cancellation is confirmed, the same user check no longer succeeds.
        CancelUserCheckResponse after = await(callback -> CancelUserCheckJob.Companion.start(context, callback));
        assertFalse(after.c);
        assertNotNull(after.g);
    }

    @Test
    public void checkWithAForeignTicketIsRefused() {
        await(callback -> CancelLoginJob.Companion.start(context, false, "43", callback));
        CancelCheckResponse check = await(callback -> CancelCheckJob.Companion.start(context, "not-a-ticket", callback));
        assertFalse(check.c);
        assertEquals(10001, check.e);
    }

    private interface Start<T> {
        void start(a<T> callback);
    }

    /**
     * Waits up to 10 s for the callback, idling the main looper every 10 ms so that callbacks
     * posted to it can run. It fails with "no response" on timeout.
     */
    private static <T> T await(Start<T> start) {
        AtomicReference<T> result = new AtomicReference<>();
        boolean[] done = {false};
        start.start(new a<T>() {
            @Override
            public void onResponse(T response) {
                result.set(response);
                done[0] = true;
            }
        });
        // This deadline is wall-clock time, because the server answers in real time rather than on
        // the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no response", done[0]);
        return result.get();
    }
}
