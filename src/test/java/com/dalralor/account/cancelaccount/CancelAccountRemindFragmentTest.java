package com.dalralor.account.cancelaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.dalralor.hybrid.settings.WebViewConfigSettingsAccessor;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.services.Services;
import com.dalralor.platform.web.fragment.CommonWebFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

    /** The app's own settings request at start has brought the web pages' allowed hosts. */
    public static void waitForSettings() throws InterruptedException {
        waitFor(() -> WebViewConfigSettingsAccessor.Companion.getInstance().getAuthList() != null);
        assertNotNull(WebViewConfigSettingsAccessor.Companion.getInstance().getAuthList());
    }

    private static RouterFragmentActivity openRemindPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("url", "https://static.example/docs/logout.html");
        RouteNavigator.INSTANCE.openRoute(from, "//account/cancel", extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        RouterFragmentActivity host = Robolectric.buildActivity(RouterFragmentActivity.class, started).setup().get();
        idle();
        return host;
    }

    @Test
    public void remindPageGoesOnToTheCancelFlowOrLeaves() throws Exception {
        waitForSettings();
        RouterFragmentActivity host = openRemindPage();
        CancelAccountRemindFragment page = (CancelAccountRemindFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shadowOf(page.getWebViewWrapper().getWebView()).getLastLoadedUrl()
                .startsWith("https://static.example/docs/logout.html"));

        host.findViewById(R.id.goCancelBtn).performClick();
        Intent cancelFlow = shadowOf(host).getNextStartedActivity();
        assertEquals(XAccountHostActivity.class.getName(), cancelFlow.getComponent().getClassName());

        // the bar's buttons share one throttled listener: a second tap within half a second is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.findViewById(R.id.exitCancelBtn).performClick();
        assertTrue(host.isFinishing());
    }

    /**
     * The web page the intent opens, once the page has loaded: Robolectric's WebView fetches nothing, so the test
     * plays its part and reports the page finished on the client the fragment set. Fails when the page is not loaded
     * (a host outside the allowed list gets only the error view) or when the loading or error view still covers it.
     */
    public static CommonWebFragment openedPage(Intent intent, String url) {
        RouterFragmentActivity host = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        idle();
        CommonWebFragment page = (CommonWebFragment) host.getSupportFragmentManager().getFragments().get(0);
        WebView webView = page.getWebViewWrapper().getWebView();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url + " is not loaded (" + loaded + ")", loaded != null && loaded.startsWith(url));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded);
        idle();
        assertFalse(url + " lies under the loading or error view", ((View) page.getLoadingView()).isShown());
        return page;
    }

    /** The views that draw over the target where it lies: drawn after it (not its own content), shown, overlapping it. */
    private static List<View> drawnOver(View target) {
        Rect at = new Rect();
        target.getGlobalVisibleRect(at);
        List<View> over = new ArrayList<>();
        collectDrawnOver(target.getRootView(), target, at, new boolean[1], over);
        return over;
    }

    private static void collectDrawnOver(View view, View target, Rect at, boolean[] passed, List<View> over) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view == target) {
            passed[0] = true;
            return;
        }
        Rect rect = new Rect();
        // a group draws only its background itself; its children come after it
        if (passed[0] && (!(view instanceof ViewGroup) || view.getBackground() != null)
                && view.getGlobalVisibleRect(rect) && Rect.intersects(rect, at)) {
            over.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectDrawnOver(group.getChildAt(i), target, at, passed, over);
            }
        }
    }

    /** The opaque colour a view's text is drawn on: its own background's, else the nearest parent's. */
    private static int backgroundColour(View view) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            Drawable background = at.getBackground();
            if (background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 255) {
                return ((ColorDrawable) background).getColor();
            }
        }
        throw new AssertionError("nothing opaque under " + view);
    }

    /** WCAG contrast ratio of the text colour on its background. */
    private static double contrast(TextView text) {
        double first = Color.luminance(text.getCurrentTextColor());
        double second = Color.luminance(backgroundColour(text));
        return (Math.max(first, second) + 0.05) / (Math.min(first, second) + 0.05);
    }

    @Test
    public void fromTheStartTheServerSettingsLetTheAppsOwnPagesOpenAndTheRemindPageOffersItsTwoButtons() throws Exception {
        // the app asked its own API host (the stand-in) for its settings at start; they name the web pages' hosts
        waitForSettings();

        // settings → About us
        RouterFragmentActivity settings = Robolectric.buildActivity(RouterFragmentActivity.class,
                RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), "//mine/settings")).setup().get();
        idle();
        settings.findViewById(com.dalralor.entrance.R.id.aboutUsItem).performClick();
        openedPage(shadowOf(settings).getNextStartedActivity(), "https://app.example/m/about");

        // About's rows each open their page
        RouterFragmentActivity about = Robolectric.buildActivity(RouterFragmentActivity.class,
                RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), "//mine/about")).setup().get();
        idle();
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.userAgreementItem, "https://static.example/docs/user.html");
        rows.put(R.id.userPrivacyItem, "https://www.example/m/privacy-clause");
        rows.put(R.id.businessLicenseItem, "https://static.example/docs/power.html");
        rows.put(R.id.complaintGuideItem, "https://static.example/docs/Infringement.html");
        rows.put(R.id.appPermissionsItem, "https://static.example/docs/authority.html");
        rows.put(R.id.thirdSdkItem, "https://static.example/docs/other_sdk.html");
        rows.put(R.id.personalInfoCollectItem, "https://static.example/docs/personal-information.html");
        rows.put(R.id.personalSensitiveInfoItem, "https://static.example/docs/sensitive.html");
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            about.findViewById(row.getKey()).performClick();
            openedPage(shadowOf(about).getNextStartedActivity(), row.getValue());
        }

        // the VIP purchase page
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Services.INSTANCE.getEntranceService().toPaymentPage(from, "search_result", "vip_question");
        openedPage(shadowOf(from).getNextStartedActivity(), "https://web-host.example/m/vip-purchase");

        // About → cancel row → the remind page: its page, and below it both buttons on screen with their words
        about.findViewById(R.id.cancelAccountItem).performClick();
        CommonWebFragment remind = openedPage(shadowOf(about).getNextStartedActivity(), "https://static.example/docs/logout.html");
        assertTrue(remind instanceof CancelAccountRemindFragment);
        Activity remindHost = remind.requireActivity();
        View decor = remindHost.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        Map<Integer, String> buttons = new LinkedHashMap<>();
        buttons.put(R.id.goCancelBtn, "继续注销");
        buttons.put(R.id.exitCancelBtn, "暂不注销");
        for (Map.Entry<Integer, String> entry : buttons.entrySet()) {
            TextView button = remindHost.findViewById(entry.getKey());
            assertEquals(entry.getValue(), button.getText().toString());
            Rect shown = new Rect();
            assertTrue(button.isShown() && button.getGlobalVisibleRect(shown));
            assertEquals(button.getHeight(), shown.height());
            assertEquals(button.getWidth(), shown.width());
            assertTrue(shown + " off the screen " + screen, screen.contains(shown));
            assertTrue(button.getHeight() >= button.getLineHeight());
            assertEquals(List.of(), drawnOver(button));
            assertTrue(entry.getValue() + " is hard to read: " + contrast(button), contrast(button) >= 4.5);
        }

        // its go-on button opens the cancel flow
        remindHost.findViewById(R.id.goCancelBtn).performClick();
        Intent cancelFlow = shadowOf(remindHost).getNextStartedActivity();
        assertEquals(XAccountHostActivity.class.getName(), cancelFlow.getComponent().getClassName());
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
