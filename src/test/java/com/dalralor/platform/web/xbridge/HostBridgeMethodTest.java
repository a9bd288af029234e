package com.dalralor.platform.web.xbridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.ies.xbridge.BridgeParams;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.model.context.BridgeContext;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.dalralor.platform.web.jsbridge.bridgemodule.ClipboardBridge;
import com.dalralor.platform.web.xbridge.method.HostBridgeMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HostBridgeMethodTest {

    /**
     * The answer is caught through the callback. It stays null unless handle calls back before
     * returning, so the assertions rely on a synchronous answer.
     */
    private static Map<String, ?> call(HostBridgeMethod method, Map<String, Object> params) {
        AtomicReference<Map<String, ?>> answer = new AtomicReference<>();
        method.handle(BridgeParams.from(params), answer::set, XBridgePlatformType.LYNX);
        return answer.get();
    }

    @Test
    public void lynxCallReachesTheHostsBridgeMethod() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This module has to be registered before the call, or device.setClipboardData gets the -2
        // not-found answer checked at the end.
        JsBridge.a(new ClipboardBridge());
        HostBridgeMethod method = new HostBridgeMethod();
        BridgeContext bridgeContext = new BridgeContext();
        // The activity is the only Context the method is given, and the clipboard write below goes
        // through it.
        bridgeContext.registerService(Context.class, activity);
        method.attachContext(bridgeContext);

        Map<String, Object> params = new HashMap<>();
        // "method" names the host call. "params" is the argument map handed to it.
        params.put("method", "device.setClipboardData");
        params.put("params", Collections.singletonMap("content", "copied from lynx"));
        Map<String, ?> answer = call(method, params);
        assertEquals(1, answer.get("code"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied from lynx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a host method nobody registered gets the bridge's not-found answer
        assertEquals(-2, call(method, Collections.singletonMap("method", "app.noSuchMethod")).get("code"));
    }
}
