package com.dalralor.platform.web.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.dalralor.platform.web.jsbridge.bridgemodule.BridgeModule;
import com.dalralor.platform.web.jsbridge.bridgemodule.PageStateBridgeModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeCallTest {

    /** What the page receives: the argument of NativeBridgeReceiver in the last script the bridge ran. */
    private static JSONObject lastMessage(WebView webView) throws Exception {
        // Assumes the last script is a single NativeBridgeReceiver(...) call ending in its closing
        // parenthesis. That last character is cut off so only the JSON argument is parsed.
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        return new JSONObject(script.substring(script.indexOf("NativeBridgeReceiver(") + "NativeBridgeReceiver(".length(), script.length() - 1));
    }

    /**
     * Calls the injected interface's call(String) by reflection, as the page's script would. It
     * then idles the main looper so work the call posted there, such as the reply script, has run
     * before anything is asserted.
     */
    private static void pageCalls(WebView webView, String message) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(JsBridge.INTERFACE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class);
        call.invoke(bridge, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallReachesTheWebViewsModuleAndItsResultGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        JsBridge.a(webView);
        AtomicReference<WebView> readyPage = new AtomicReference<>();
        AtomicReference<Boolean> inputAllowed = new AtomicReference<>();
        JsBridge.a(new PageStateBridgeModule(new BridgeModule() {
            @Override
            public void onPageReady(WebView view) {
                readyPage.set(view);
            }

            @Override
            public void setInputViewAllow(boolean allow) {
                inputAllowed.set(allow);
            }
        }), webView);

        // The callback id must come back unchanged so the page can match the answer to its call.
        // Code 1 is the handled-call answer, and -2 below is the not-found one.
        pageCalls(webView, "{\"func\":\"view.notifyPageReady\",\"params\":{},\"__callback_id\":\"7\"}");
        assertSame(webView, readyPage.get());
        JSONObject message = lastMessage(webView);
        assertEquals("callback", message.getString("__msg_type"));
        assertEquals("7", message.getString("__callback_id"));
        assertEquals(1, message.getJSONObject("__params").getInt("code"));

        // The allow flag in params reaches the module as its boolean argument.
        pageCalls(webView, "{\"func\":\"view.inputViewAllowUse\",\"params\":{\"allow\":true},\"__callback_id\":\"8\"}");
        assertTrue(inputAllowed.get());

        // a method nobody registered gets the bridge's not-found answer
        pageCalls(webView, "{\"func\":\"view.noSuchMethod\",\"params\":{},\"__callback_id\":\"9\"}");
        // Callback id 9 shows this is the new reply, not the one left over from id 7.
        message = lastMessage(webView);
        assertEquals("9", message.getString("__callback_id"));
        assertEquals(-2, message.getJSONObject("__params").getInt("code"));
    }
}
