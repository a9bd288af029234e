package com.dalralor.platform.web.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.router.m;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.ui.widget.CommonToolbar;
import com.dalralor.platform.web.a.BridgeInitializer;
import com.dalralor.platform.web.WebTestApp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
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
    }
}
