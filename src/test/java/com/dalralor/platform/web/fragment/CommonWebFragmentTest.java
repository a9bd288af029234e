package com.dalralor.platform.web.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.dalralor.foundation.api.PlatformApi;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.impl.PlatformImpl;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.ui.widget.CommonToolbar;
import com.dalralor.platform.web.a.BridgeInitializer;
import com.dalralor.platform.web.WebTestApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class CommonWebFragmentTest {

    @BeforeClass
    public static void setUpRouter() {
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
    }

    /** Opens //webview the way a screen does and returns the page's fragment. */
    private static CommonWebFragment open(String encodedUrl, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("title", title);
        RouteNavigator.INSTANCE.openRoute(from, "//webview?url=" + encodedUrl, extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        RouterFragmentActivity host = Robolectric.buildActivity(RouterFragmentActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (CommonWebFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    /** A call from the page; returns what the page receives back. */
    private static JSONObject pageCalls(WebView webView, String call) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(JsBridge.INTERFACE_NAME);
        bridge.getClass().getMethod("call", String.class).invoke(bridge, call);
        String callbackId = new JSONObject(call).getString("__callback_id");
        String script = null;
        // an async method answers from its own thread: wait for this call's answer
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(webView).getLastEvaluatedJavascript();
            if (script != null && script.contains("\"__callback_id\":\"" + callbackId + "\"")) {
                break;
            }
            Thread.sleep(10);
        }
        return new JSONObject(script.substring(script.indexOf("NativeBridgeReceiver(") + "NativeBridgeReceiver(".length(), script.length() - 1));
    }

    @Test
    public void routedPageLoadsAndItsBridgeCallSetsTheTitle() throws Exception {
        CommonWebFragment fragment = open("https%3A%2F%2Fapp.studyapp.example%2Fagreement", "Agreement");
        WebView webView = fragment.getWebViewWrapper().getWebView();
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://app.studyapp.example/agreement"));
        CommonToolbar toolbar = fragment.getView().findViewById(com.dalralor.platform.R.id.titleBar);
        TextView title = (TextView) toolbar.getToolbarView(3);
        assertEquals("Agreement", title.getText().toString());

        // the page calls view.setTitle (this page's module) through the bridge; the answer goes back to it
        JSONObject message = pageCalls(webView, "{\"func\":\"view.setTitle\",\"params\":{\"title\":\"Terms\"},\"__callback_id\":\"3\"}");
        assertEquals("Terms", title.getText().toString());
        assertEquals("3", message.getString("__callback_id"));
        assertEquals(1, message.getJSONObject("__params").getInt("code"));

        // after the app's bridge start, the modules for every page answer too
        new BridgeInitializer().run();
        message = pageCalls(webView, "{\"func\":\"device.getDeviceInfo\",\"params\":{},\"__callback_id\":\"4\"}");
        assertEquals(1, message.getJSONObject("__params").getInt("code"));
        assertTrue(message.getJSONObject("__params").getJSONObject("data").getInt("screen_width") > 0);
    }

    @Test
    public void pageOutsideTheWhiteListIsNotLoaded() {
        CommonWebFragment fragment = open("https%3A%2F%2Fother.example%2Fpage", "Other");
        assertNull(shadowOf(fragment.getWebViewWrapper().getWebView()).getLastLoadedUrl());
        // nor is a page of another scheme than web or local file
        fragment = open("data%3Atext%2Fhtml%2Chello", "Data");
        assertNull(shadowOf(fragment.getWebViewWrapper().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void mainFrameLoadErrorShowsTheErrorViewWhoseRetryReloadsThePage() {
        CommonWebFragment fragment = open("https%3A%2F%2Fapp.studyapp.example%2Fagreement", "Agreement");
        WebView webView = fragment.getWebViewWrapper().getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View errorButton = fragment.requireActivity().findViewById(com.dalralor.platform.R.id.centerErrorTv);
        View errorImage = fragment.requireActivity().findViewById(com.dalralor.platform.R.id.centerErrorIv);

        // a failing address that is no web page (another scheme) is no load error of the page
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "ftp://cdn.example/a.png");
        client.onPageFinished(webView, "https://app.studyapp.example/agreement");
        assertFalse(errorImage.isShown());

        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://app.studyapp.example/agreement");
        assertTrue(errorImage.isShown());
        assertTrue(errorButton.isShown());

        webView.loadUrl("about:blank");
        errorButton.performClick();
        assertFalse(errorImage.isShown());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://app.studyapp.example/agreement"));
    }

    @Test
    public void fileInputOpensTheChooserAndHandsThePickedFileToThePage() {
        // the platform service that PlatformApp's start registers; storage granted and mounted
        ServiceManager.registerService(PlatformApi.class, new PlatformImpl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonWebFragment fragment = open("https%3A%2F%2Fapp.studyapp.example%2Fagreement", "Agreement");
        WebView webView = fragment.getWebViewWrapper().getWebView();
        List<Uri[]> answers = new ArrayList<>();

        // the page's <input type="file"> asks for a file
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, null));
        shadowOf(Looper.getMainLooper()).idle();
        Activity host = fragment.requireActivity();
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("*/*", chooser.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[] {picked}, answers.get(0));
    }

    @Test
    public void pageFetchesFromTheBackendThroughAppFetch() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            CommonWebFragment fragment = open("https%3A%2F%2Fapp.studyapp.example%2Fagreement", "Agreement");
            WebView webView = fragment.getWebViewWrapper().getWebView();
            new BridgeInitializer().run();
            String url = server.getBaseUrl() + "/check_version/v6/";

            JSONObject message = pageCalls(webView, "{\"func\":\"app.fetch\",\"params\":{\"url\":\"" + url
                    + "\",\"method\":\"get\",\"header\":\"{}\",\"params\":\"{\\\"update_version_code\\\":1}\","
                    + "\"requestType\":\"\",\"data\":\"\",\"needCommonParams\":false},\"__callback_id\":\"5\"}");
            JSONObject data = message.getJSONObject("__params").getJSONObject("data");
            assertEquals(1, data.getInt("code"));
            assertEquals(200, data.getInt("status"));
            JSONObject answer = new JSONObject(data.getString("response"));
            assertTrue(answer.getJSONObject("data").getBoolean("has_update"));

            // a URL that is no network address never leaves the app
            message = pageCalls(webView, "{\"func\":\"app.fetch\",\"params\":{\"url\":\"not a url\","
                    + "\"method\":\"get\",\"header\":\"{}\",\"params\":\"{}\",\"requestType\":\"\",\"data\":\"\"},"
                    + "\"__callback_id\":\"6\"}");
            assertEquals(0, message.getJSONObject("__params").getJSONObject("data").getInt("code"));

            // once the web view has gone on to a page outside the whitelist, its fetch is sent nowhere
            webView.loadUrl("https://other.example/page");
            message = pageCalls(webView, "{\"func\":\"app.fetch\",\"params\":{\"url\":\"" + url
                    + "\",\"method\":\"get\",\"header\":\"{}\",\"params\":\"{\\\"update_version_code\\\":1}\","
                    + "\"requestType\":\"\",\"data\":\"\",\"needCommonParams\":false},\"__callback_id\":\"7\"}");
            assertEquals(0, message.getJSONObject("__params").getJSONObject("data").getInt("code"));
        } finally {
            server.stop();
        }
    }
}
