package com.dalralor.account.cancelaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.AppStart;
import com.dalralor.account.R;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.entrance.mine.MineFragment;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.services.Services;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** //account/cancel from the app's start: the remind page over the web page, going on to the cancel flow or leaving. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the app's client goes to this class's server
@Config(instrumentedPackages = {"standin.backend", "com.dalralor.account.cancelaccount"})
public class CancelAccountRemindFragmentTest {
    private static final String PHONE = "+8613800138031";
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        AppStart.start(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        AccountStandIn.signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static RouterFragmentActivity openRemindPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("url", "https://app.studyapp.example/cancel/remind");
        RouteNavigator.INSTANCE.openRoute(from, "//account/cancel", extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        RouterFragmentActivity host = Robolectric.buildActivity(RouterFragmentActivity.class, started).setup().get();
        idle();
        return host;
    }

    @Test
    public void remindPageGoesOnToTheCancelFlowOrLeaves() {
        RouterFragmentActivity host = openRemindPage();
        CancelAccountRemindFragment page = (CancelAccountRemindFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shadowOf(page.getWebViewWrapper().getWebView()).getLastLoadedUrl()
                .startsWith("https://app.studyapp.example/cancel/remind"));

        host.findViewById(R.id.goCancelBtn).performClick();
        Intent cancelFlow = shadowOf(host).getNextStartedActivity();
        assertEquals(XAccountHostActivity.class.getName(), cancelFlow.getComponent().getClassName());

        // the bar's buttons share one throttled listener: a second tap within half a second is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.findViewById(R.id.exitCancelBtn).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void cancellingThroughCodeUserCheckAndConfirmReachesTheStandInAndSignsTheUserOut() throws Exception {
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        idle();
        RouterFragmentActivity remind = openRemindPage();
        remind.findViewById(R.id.goCancelBtn).performClick();
        XAccountHostActivity flow = Robolectric.buildActivity(XAccountHostActivity.class,
                shadowOf(remind).getNextStartedActivity()).setup().get();
        idle();
        Fragment sendPage = flow.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(sendPage instanceof CancelAccountFragment);
        sendPage.requireView().findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        idle();

        Fragment codePage = flow.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(codePage instanceof CancelAccountCodeInputFragment);
        ((EditText) codePage.requireView().findViewById(R.id.et_sms_code_input)).setText(AccountStandIn.issuedCode(PHONE));
        // the user check and the audit check answer from the stand-in, then the confirm dialog asks
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CancelAccountConfirmDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tvAgree).performClick();
        waitFor(flow::isFinishing);
        assertTrue(flow.isFinishing());
        assertTrue(remind.isFinishing());

        // back on the mine tab, the app's next request finds the session ended with the account: signed out
        AppCompatActivity mine = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        TextView name = mine.findViewById(com.dalralor.entrance.R.id.mine_name);
        String signedOut = mine.getString(com.dalralor.entrance.R.string.entrance_profile_no_login_tv);
        waitFor(() -> signedOut.contentEquals(name.getText()));
        assertEquals(signedOut, name.getText().toString());
        assertFalse(Services.INSTANCE.getAccountService().isLogin());
    }
}
