package com.dalralor.account.cancelaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.AppStart;
import com.dalralor.account.R;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.account.util.AccountManager;
import com.dalralor.entrance.mine.MineFragment;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.services.Services;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** //account/cancel from the app's start: the remind page over the web page, going on to the cancel flow or leaving; the About page's row into it, the flow to its confirm and the passport after it. */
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
    public void cancellingFromTheAboutPageThroughCodeUserCheckAndConfirmRemovesTheAccount() throws Exception {
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        AccountStandIn.setPassword("abc12345");
        idle();
        String cancelledUser = Services.INSTANCE.getAccountService().getUserId();

        // the About page names its rows; its "Cancel account" row, on screen, opens the remind page
        Intent aboutIntent = RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), "//mine/about");
        RouterFragmentActivity about = Robolectric.buildActivity(RouterFragmentActivity.class, aboutIntent).setup().get();
        idle();
        int[] rows = {R.id.userAgreementItem, R.id.userPrivacyItem, R.id.businessLicenseItem, R.id.complaintGuideItem,
                R.id.appPermissionsItem, R.id.thirdSdkItem, R.id.cancelAccountItem, R.id.personalInfoCollectItem,
                R.id.personalSensitiveInfoItem};
        List<String> labels = new ArrayList<>();
        for (int row : rows) {
            TextView label = (TextView) ((ViewGroup) about.findViewById(row)).getChildAt(0);
            assertTrue(label.isShown() && label.getHeight() > 0);
            labels.add(label.getText().toString());
        }
        assertEquals(List.of("User agreement", "Privacy policy", "Business licence", "Complaint guide", "App permissions",
                "Third-party SDKs", "Cancel account", "Personal information collected", "Sensitive personal information"), labels);
        View cancelRow = about.findViewById(R.id.cancelAccountItem);
        // the page scrolls to a row below the screen's end
        cancelRow.requestRectangleOnScreen(new Rect(0, 0, cancelRow.getWidth(), cancelRow.getHeight()), true);
        idle();
        Rect shown = new Rect();
        assertTrue(cancelRow.getGlobalVisibleRect(shown) && shown.height() == cancelRow.getHeight());
        cancelRow.performClick();
        RouterFragmentActivity remind = Robolectric.buildActivity(RouterFragmentActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(remind.getSupportFragmentManager().getFragments().get(0) instanceof CancelAccountRemindFragment);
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
        // the button submits the code
        TextView submit = codePage.requireView().findViewById(R.id.btn_one_login).findViewById(R.id.loadingTv);
        assertTrue(submit.isShown());
        assertEquals("提交", submit.getText().toString());
        ((EditText) codePage.requireView().findViewById(R.id.et_sms_code_input)).setText(AccountStandIn.issuedCode(PHONE));
        // the user check and the audit check answer from the stand-in, then the confirm dialog asks
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CancelAccountConfirmDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // the dialog asks, and its two buttons say which one cancels the account
        List<String> words = new ArrayList<>();
        for (int id : new int[] {R.id.tvTitle, R.id.tvAgree, R.id.tvRefuse}) {
            TextView word = confirm.findViewById(id);
            assertTrue(word.isShown() && word.getHeight() > 0);
            // dark words, or the clickable blue, on the white box
            assertTrue(Color.luminance(word.getCurrentTextColor()) < 0.2f);
            assertEquals(Color.WHITE, ((ColorDrawable) ((View) word.getParent()).getBackground()).getColor());
            words.add(word.getText().toString());
        }
        assertEquals(List.of("确定注销账号？", "确认注销", "再想想"), words);
        confirm.findViewById(R.id.tvAgree).performClick();
        waitFor(flow::isFinishing);
        assertTrue(flow.isFinishing());
        assertTrue(remind.isFinishing());
        assertTrue(about.isFinishing());

        // back on the mine tab, the app's next request finds the session ended with the account: signed out
        AppCompatActivity mine = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        TextView name = mine.findViewById(com.dalralor.entrance.R.id.mine_name);
        String signedOut = mine.getString(com.dalralor.entrance.R.string.entrance_profile_no_login_tv);
        waitFor(() -> signedOut.contentEquals(name.getText()));
        assertEquals(signedOut, name.getText().toString());
        assertFalse(Services.INSTANCE.getAccountService().isLogin());

        // the account is gone from the passport: its password is refused and its number signs up as a new user
        XAccountHostActivity login = Robolectric.buildActivity(XAccountHostActivity.class,
                AccountManager.INSTANCE.getLoginIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        idle();
        login.getSupportFragmentManager().findFragmentById(R.id.fl_container).requireView().findViewWithTag("password").performClick();
        idle();
        View passwordPage = login.getSupportFragmentManager().findFragmentById(R.id.fl_container).requireView();
        ((EditText) passwordPage.findViewById(R.id.et_mobile)).setText(PHONE.substring(3));
        ((EditText) passwordPage.findViewById(R.id.et_password_input)).setText("abc12345");
        ((CheckBox) passwordPage.findViewById(R.id.agreement_cb)).setChecked(true);
        passwordPage.findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(Services.INSTANCE.getAccountService().isLogin());

        AppStart.signIn(AccountManager.INSTANCE.getLoginIntent(RuntimeEnvironment.getApplication(), null), PHONE.substring(3));
        waitFor(() -> Services.INSTANCE.getAccountService().isLogin());
        assertTrue(Services.INSTANCE.getAccountService().isLogin());
        assertFalse(cancelledUser.equals(Services.INSTANCE.getAccountService().getUserId()));
    }
}
