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
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.foundation.utils.ShareConfig;
import com.dalralor.platform.share.ShareInitializer;
import com.dalralor.platform.share.customeui.CustomShareUI;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = ShareDialogHelperTest.TestApplication.class)
public class ShareDialogHelperTest {
    private static final String LINK = "https://share.example.test/question/42";

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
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
        a_2.a(application, new u.a().a(new ShareUrlHandler()).a());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialogHelper.INSTANCE.showSharePanel(activity, LINK, "A question", "Its answer", null,
                new i.a() {
                    @Override
                    public void onShareResultEvent(ShareResult result) {
                        results.add(result);
                    }
                }, null, null);
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView channelRow() {
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ViewGroup rows = panel.findViewById(R.id.panel_rows);
        return (RecyclerView) rows.getChildAt(0);
    }

    @Test
    public void panelListsChannelsAndCopyLinkPutsTheLinkOnTheClipboard() {
        RecyclerView row = channelRow();
        assertEquals(5, row.getAdapter().getItemCount());
        TextView copyLabel = row.getChildAt(4).findViewById(R.id.text);
        assertEquals("复制链接", copyLabel.getText().toString());

        row.getChildAt(4).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ShareChannelType.COPY_LINK, results.get(0).channelType);
    }

    @Test
    public void weChatNotInstalledReachesTheNotInstalledPath() {
        channelRow().getChildAt(0).performClick();

        assertEquals(1, results.size());
        assertEquals(ShareResult.NOT_INSTALLED, results.get(0).errorCode);
        assertEquals(ShareChannelType.WX, results.get(0).channelType);
    }

    @Test
    public void weiboNotInstalledReachesTheNotInstalledPath() {
        TextView weiboLabel = channelRow().getChildAt(2).findViewById(R.id.text);
        assertEquals("微博", weiboLabel.getText().toString());

        channelRow().getChildAt(2).performClick();

        assertEquals(1, results.size());
        assertEquals(10011, results.get(0).errorCode);
        assertEquals(ShareChannelType.WEIBO, results.get(0).channelType);
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenDialogShowsItsTokenAndReportsTheCopy() {
        ShareContent content = new ShareContent.a().a("A question").j(LINK).a();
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
        assertEquals(5, icons.getAdapter().getItemCount());

        TextView copyLabel = icons.getChildAt(4).findViewById(com.dalralor.share.R.id.sharePanelTv);
        assertEquals("复制链接", copyLabel.getText().toString());
        // the app's panel asks for the share info first (no share server answers here); the click waits for that
        icons.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ShareChannelType.COPY_LINK, results.get(0).channelType);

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
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface(JsBridge.INTERFACE_NAME);
        bridge.getClass().getMethod("call", String.class).invoke(bridge, "{\"func\":\"app.showSharePanel\",\"params\":"
                + "{\"title\":\"A page\",\"desc\":\"Its text\",\"url\":\"https://share.example.test/page/7\"},\"__callback_id\":\"1\"}");
        ShadowLooper.idleMainLooper();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof CustomShareUI);
        RecyclerView icons = panel.findViewById(com.dalralor.share.R.id.shareIconRv);
        icons.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example.test/page/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
