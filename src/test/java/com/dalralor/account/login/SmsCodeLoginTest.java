package com.dalralor.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.account.AccountStandIn;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalralor.account.AppStart;
import com.dalralor.account.R;
import com.dalralor.account.cancelaccount.CancelAccountRemindFragmentTest;
import com.dalralor.account.common.SmsCodeInputFragment;
import com.dalralor.account.util.AccountManager;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.entrance.util.PrivacyConfig;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.ClientApiHolder;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.services.Services;
import com.dalralor.xxy.model.nano.ReqOfItemAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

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

import standin.backend.BackendServer;

/** Sign-in by SMS code through the app's login screens, from the app's start with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the app's client goes to this class's server
@Config(instrumentedPackages = {"standin.backend", "com.dalralor.account.login"})
public class SmsCodeLoginTest {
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

    private static Fragment shownFragment(XAccountHostActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static void signIn(String phone) {
        Intent intent = AccountManager.INSTANCE.getLoginIntent(RuntimeEnvironment.getApplication(), null);
        XAccountHostActivity activity = Robolectric.buildActivity(XAccountHostActivity.class, intent).setup().get();
        idle();
        // No carrier answers, so the one-key page hands over to the SMS login page.
        Fragment loginPage = shownFragment(activity);
        assertTrue(loginPage instanceof MobileSmsLoginFragment);
        ((EditText) loginPage.requireView().findViewById(R.id.et_mobile)).setText(phone);
        ((CheckBox) loginPage.requireView().findViewById(R.id.agreement_cb)).setChecked(true);
        loginPage.requireView().findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        idle();

        Fragment codePage = shownFragment(activity);
        assertTrue(codePage instanceof SmsCodeInputFragment);
        ((EditText) codePage.requireView().findViewById(R.id.et_sms_code_input)).setText(AccountStandIn.issuedCode("+86" + phone));
        idle();
    }

    @Test
    public void phoneSignsInWithTheCodeItWasSent() {
        assertFalse(Services.INSTANCE.getAccountService().isLogin());
        signIn("13800138000");

        assertTrue(Services.INSTANCE.getAccountService().isLogin());
        assertEquals("13800138000", Services.INSTANCE.getAccountService().getUserMobile());
        assertNull(AccountStandIn.issuedCode("+8613800138000"));
    }

    /** Collects a question through the app's own client, off the main thread as the app calls it. */
    private static void collect(String questionNum) throws Exception {
        ReqOfItemAction request = new ReqOfItemAction().setActionType(3).setItemType(2).setItemId(questionNum);
        Executors.newSingleThreadExecutor().submit(() -> ClientApiHolder.Companion.getClientApi().ItemAction(request).execute()).get();
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The question numbers the collection page shows. */
    private static List<String> collectionShown() throws InterruptedException {
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), "//mine/collection");
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.dalralor.entrance.R.id.recyclerView);
        // skeleton rows stand until the page arrives
        for (int i = 0; i < 250 && rows(list).stream().noneMatch(row -> row instanceof SearchResultPlainTextEntity); i++) {
            Thread.sleep(20);
            idle();
        }
        List<?> rows = rows(list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(rows.size(), list.getChildCount());
        List<String> shown = new ArrayList<>();
        for (Object row : rows) {
            shown.add(((SearchResultPlainTextEntity) row).getQuestionNum());
        }
        return shown;
    }

    @Test
    public void twoUsersSignedInOneAfterTheOtherEachSeeOnlyTheirOwnCollections() throws Exception {
        signIn("13800138011");
        collect("q1001");
        assertEquals(List.of("q1001"), collectionShown());
        Services.INSTANCE.getAccountService().logout("mine", null, null, null);
        idle();

        signIn("13800138012");
        collect("q1002");
        assertEquals(List.of("q1002"), collectionShown());
    }

    @Test
    public void theAgreementsPrivacyLinkOpensThePrivacyPolicy() throws Exception {
        CancelAccountRemindFragmentTest.waitForSettings();
        Intent intent = AccountManager.INSTANCE.getLoginIntent(RuntimeEnvironment.getApplication(), null);
        XAccountHostActivity activity = Robolectric.buildActivity(XAccountHostActivity.class, intent).setup().get();
        idle();
        TextView protocol = shownFragment(activity).requireView().findViewById(R.id.tv_protocol);
        Spanned text = (Spanned) protocol.getText();
        int at = text.toString().indexOf(activity.getString(R.string.account_x_privacy_policy));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(protocol);
        idle();

        CancelAccountRemindFragmentTest.openedPage(shadowOf(activity).getNextStartedActivity(), PrivacyConfig.INSTANCE.getAgreementLinks().getPrivacyUrl());
    }
}
