package com.dalralor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.account.AccountStandIn;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.a_2;
import com.bytedance.ug.sdk.share.api.a.i;
import com.bytedance.ug.sdk.share.api.b.u;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.api.ui.ReadableTypeOrdinalMap;
import com.bytedance.ug.sdk.share.impl.ui.token.share.TokenShareDialog;
import com.dalralor.entrance.ELApplication;
import com.dalralor.entrance.main.MainActivity;
import com.dalralor.entrance.splash.SplashActivity;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.foundation.utils.ShareConfig;
import com.dalralor.platform.share.ShareInitializer;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.share.customeui.CustomShareUI;
import com.dalralor.platform.ui.widget.CommonToolbar;
import com.dalralor.platform.web.jsbridge.bridgemodule.AppBridgeModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The class-level Config uses TestApplication; the last test overrides it with ELApplication, and
 * setUp then leaves activity null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShareDialogHelperTest.TestApplication.class)
public class ShareDialogHelperTest {
    private static final String LINK = "https://share.example.test/question/42";
    private static final String PHONE = "+8613800138037";

    /**
     * Hands out a proxy AppInfoProvider so the share UI can get a theme, a config and a launch
     * activity. Each call to getAppHelper builds a new proxy.
     */
    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                        // Dispatch is by method name only, so overloads of one name get the same
                        // answer. An unlisted method whose return type is primitive would throw
                        // NullPointerException, because its null cannot be unboxed.
                        switch (method.getName()) {
                            case "getThemeRes":
                                return R.drawable.share_sdk_share_icon_system;
                            case "getHttpClient":
                                return new ShareConfig("wx-app-id", "qq-app-id", "weibo-key", "", "", "answer_panel");
                            case "isDebug":
                            case "isTestEnv":
                                return false;
                            case "getLaunchActivity":
                                return Activity.class;
                            default:
                                return null;
                        }
                    });
        }
    }

    private Activity activity;
    private final List<ShareResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // Under another application this setup is skipped, and the test builds its own activities.
        if (!(application instanceof TestApplication)) {
            return; // the app's own start sets the share SDK up
        }
        a_2.a(application, new u.a().a(new ShareUrlHandler()).a());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Robolectric's package manager reports the app installed. */
    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Shows the helper's panel with a listener that appends every ShareResult to results, and
     * returns the first panel row. It assumes the panel has at least one row.
     */
    private RecyclerView channelRow() {
        ShareDialogHelper.INSTANCE.showSharePanel(activity, LINK, "A question", "Its answer", null,
                new i.a() {
                    @Override
                    public void onShareResultEvent(ShareResult result) {
                        results.add(result);
                    }
                }, null, null);
        // Idles the main looper so that whatever the helper posts has run before the latest dialog
        // is read. Without this, getLatestDialog can return null or an earlier dialog.
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ViewGroup rows = panel.findViewById(R.id.panel_rows);
        return (RecyclerView) rows.getChildAt(0);
    }

    @Test
    public void panelListsChannelsAndCopyLinkPutsTheLinkOnTheClipboard() {
        RecyclerView row = channelRow();
        // neither WeChat nor Weibo is installed: their providers filter their tiles out
        assertEquals(1, row.getAdapter().getItemCount());
        TextView copyLabel = row.getChildAt(0).findViewById(R.id.text);
        assertEquals("复制链接", copyLabel.getText().toString());

        // The clipboard and the result are checked straight after the click, with no looper idle
        // in between.
        row.getChildAt(0).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ShareChannelType.COPY_LINK, results.get(0).channelType);
    }

    @Test
    public void weChatNotInstalledReachesTheNotInstalledPath() {
        // the package is there (so the tile shows), but the WeChat SDK finds no WeChat it accepts
        install("com.tencent.mm");
        // With that package installed its tile comes first, so child 0 is no longer copy link.
        channelRow().getChildAt(0).performClick();

        assertEquals(1, results.size());
        assertEquals(ShareResult.NOT_INSTALLED, results.get(0).errorCode);
        assertEquals(ShareChannelType.WX, results.get(0).channelType);
    }

    @Test
    public void weiboNotInstalledReachesTheNotInstalledPath() {
        // the package is there (so the tile shows), but the Weibo SDK stand-in reports no Weibo app
        install("com.sina.weibo");
        RecyclerView row = channelRow();
        TextView weiboLabel = row.getChildAt(0).findViewById(R.id.text);
        assertEquals("微博", weiboLabel.getText().toString());

        row.getChildAt(0).performClick();

        assertEquals(1, results.size());
        assertEquals(10011, results.get(0).errorCode);
        assertEquals(ShareChannelType.WEIBO, results.get(0).channelType);
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenDialogShowsItsTokenAndReportsTheCopy() {
        ShareContent content = new ShareContent.a().a("A question").j(LINK).a();
        // The dialog shows the second string verbatim as the token text.
        content.setTokenShareInfo(new TokenShareInfo("Token ready", "#token 8Ab3 open the app#", null));
        TokenShareDialog dialog = new TokenShareDialog(activity);
        List<Boolean> copies = new ArrayList<>();
        dialog.setShareContent(content, new ReadableTypeOrdinalMap.Callback() {
            @Override
            public void onCopy(boolean dismiss) {
                copies.add(dismiss);
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show();

        TextView token = dialog.findViewById(R.id.token_content);
        assertNotNull(token);
        assertEquals("#token 8Ab3 open the app#", token.getText().toString());
        dialog.findViewById(R.id.to_copy_btn).performClick();
        // Only the number of copies is checked, not the dismiss flag passed with it.
        assertEquals(1, copies.size());
    }

    @Test
    public void appsOwnPanelListsTheChannelsCopiesTheLinkAndCancelCloses() {
        // the app's share start: its own panel (CustomShareUI) through CustomShareDelegate
        new ShareInitializer().run();
        ShareDialogHelper.INSTANCE.showSharePanel(activity, LINK, "A question", "Its answer", null,
                new i.a() {
                    @Override
                    public void onShareResultEvent(ShareResult result) {
                        results.add(result);
                    }
                }, null, null);
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof CustomShareUI);
        assertTrue(panel.isShowing());
        RecyclerView icons = panel.findViewById(com.dalralor.share.R.id.shareIconRv);
        // With no share app installed, copy link is the only tile.
        assertEquals(1, icons.getAdapter().getItemCount());

        TextView copyLabel = icons.getChildAt(0).findViewById(com.dalralor.share.R.id.sharePanelTv);
        assertEquals("复制链接", copyLabel.getText().toString());
        // the app's panel asks for the share info first (no share server answers here); the click waits for that
        icons.getChildAt(0).performClick();
        // Idles again so the copy that waits on the share info has run before the clipboard is
        // read.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ShareChannelType.COPY_LINK, results.get(0).channelType);

        // A second panel with a null listener, so a missing callback is accepted. Cancelling this
        // one leaves results from the first panel as they are.
        ShareDialogHelper.INSTANCE.showSharePanel(activity, LINK, "A question", "Its answer", null, null, null, null);
        ShadowLooper.idleMainLooper();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(com.dalralor.share.R.id.shareCancelBtn).performClick();
        // the panel slides out, then closes
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(second.isShowing());
    }

    @Test
    public void pagesShowSharePanelOpensTheAppsPanelWithThePagesContent() throws Exception {
        new ShareInitializer().run();
        WebView webView = new WebView(activity);
        webView.loadUrl("https://app.studyapp.example/question/42");
        JsBridge.a(webView);
        JsBridge.a(new AppBridgeModule(), webView);
        // The page's interface object is fetched under INTERFACE_NAME and called by reflection,
        // the way page script would call it.
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface(JsBridge.INTERFACE_NAME);
        // The panel copies the url from params, not the WebView's own page URL, as the last
        // assertion checks.
        bridge.getClass().getMethod("call", String.class).invoke(bridge, "{\"func\":\"app.showSharePanel\",\"params\":"
                + "{\"title\":\"A page\",\"desc\":\"Its text\",\"url\":\"https://share.example.test/page/7\"},\"__callback_id\":\"1\"}");
        ShadowLooper.idleMainLooper();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof CustomShareUI);
        RecyclerView icons = panel.findViewById(com.dalralor.share.R.id.shareIconRv);
        icons.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example.test/page/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * From the app's start (ELApplication from the manifest) against the backend stand-in: a hot book's detail → share.
     * With neither WeChat nor Weibo installed the app's panel offers copy link and cancel only, and copy link copies the
     * stand-in's link for the book; once the device reports Weibo installed, its two tiles come in.
     */
    @Test
    @Config(application = ELApplication.class, instrumentedPackages = "sandbox.sharepanel")
    public void aBooksPanelShowsOnlyInstalledChannelsAndCopiesTheBooksLink() throws Exception {
        // Stopped in finally, so a failed assertion does not leave the server running.
        BackendServer server = BackendServer.start();
        try {
            // Set before the first screen is built, so the app's requests from start on go to this
            // server.
            AppConfig2.setBaseUrl(server.getBaseUrl());
            Robolectric.buildActivity(SplashActivity.class).setup();
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(com.dalralor.entrance.R.id.tvAgree).performClick();
            ShadowLooper.idleMainLooper();
            AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE)); // a book opens for a signed-in user
            ShadowLooper.idleMainLooper();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView hots = main.findViewById(com.dalralor.entrance.R.id.rvItems);
            // The hot list loads off the main thread; see waitFor.
            waitFor(() -> hots.getAdapter().getItemCount() > 0);
            // Without a measure and layout pass a RecyclerView creates no child views, and
            // getChildAt(0) would be null. 1080×1920 gives room for the tiles.
            hots.measure(0, 0);
            hots.layout(0, 0, 1080, 1920);
            // Cleared so the started activities read below all come from this click.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            hots.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (detail.getData() == null) { // the home tab's permission request comes first
                detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals("book_detail", detail.getData().getHost());
            RouterFragmentActivity page = Robolectric.buildActivity(RouterFragmentActivity.class, detail).setup().get();
            RecyclerView catalogue = page.findViewById(com.dalralor.entrance.R.id.catalogueRv);
            waitFor(() -> catalogue.getAdapter().getItemCount() > 0);
            View share = ((CommonToolbar) page.findViewById(com.dalralor.entrance.R.id.toolBar)).getToolbarView(6);

            share.performClick();
            ShadowLooper.idleMainLooper();
            Dialog panel = ShadowDialog.getLatestDialog();
            assertTrue(panel instanceof CustomShareUI);
            assertEquals(List.of("复制链接"), labels(panel));
            View cancel = panel.findViewById(com.dalralor.share.R.id.shareCancelBtn);
            // The cancel button must be laid out with a width, not only present in the view tree.
            assertTrue(cancel.isShown() && cancel.getWidth() > 0);
            ((RecyclerView) panel.findViewById(com.dalralor.share.R.id.shareIconRv)).getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link is the server's base URL plus the share path for book b2001, the
            // book whose tile was clicked.
            assertEquals(server.getBaseUrl() + "/el/web/share/getBook?book_id=b2001",
                    clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // Installed after the first panel to show that installed apps are read on every open.
            // The second panel gains two tiles ahead of copy link.
            install("com.sina.weibo");
            share.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(List.of("微博", "微博超话", "复制链接"), labels(ShadowDialog.getLatestDialog()));
        } finally {
            server.stop();
        }
    }

    /**
     * Reads the label of each laid-out tile in order. The visibility and height checks keep an
     * unlaid-out, childless list from passing as "no channels".
     */
    private static List<String> labels(Dialog panel) {
        RecyclerView icons = panel.findViewById(com.dalralor.share.R.id.shareIconRv);
        assertTrue(panel.isShowing() && icons.isShown() && icons.getHeight() > 0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < icons.getChildCount(); i++) {
            labels.add(((TextView) icons.getChildAt(i).findViewById(com.dalralor.share.R.id.sharePanelTv)).getText().toString());
        }
        return labels;
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so results
     * posted back can run. It never fails on timeout; the caller's next step fails instead.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
