package com.bytedance.ies.xbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.bytedance.ies.xbridge.model.context.BridgeContext;
import com.bytedance.ies.xbridge.network.bridge.XRequestMethod;
import com.bytedance.ies.xbridge.storage.impl.GetStorageItem;
import com.bytedance.ies.xbridge.storage.impl.RemoveStorageItem;
import com.bytedance.ies.xbridge.storage.impl.SetStorageItem;
import com.bytedance.ies.xbridge.system.bridge.XCheckPermissionMethod;
import com.bytedance.ies.xbridge.system.bridge.XVibrateMethod;
import com.bytedance.ies.xbridge.ui.bridge.XShowActionSheetMethod;
import com.bytedance.ies.xbridge.ui.bridge.XShowModalMethod;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XBridgeMethodsTest {

    /** Runs the method registered under name for a web page, the way a container does, and returns its answer. */
    private static Map<String, ?> call(String name, Map<String, Object> params, Context context) throws Exception {
        Class<? extends XBridgeMethod> methodClass = XBridge.getMethodMap(XBridgePlatformType.WEB, XBridge.DEFAULT_NAMESPACE).get(name);
        XBridgeMethod method = methodClass.newInstance();
        BridgeContext bridgeContext = new BridgeContext();
        bridgeContext.registerService(Context.class, context);
        method.attachContext(bridgeContext);
        CompletableFuture<Map<String, ?>> answer = new CompletableFuture<>();
        method.handle(BridgeParams.from(params), answer::complete, XBridgePlatformType.WEB);
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get(5, TimeUnit.SECONDS);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void storageKeepsTypedValuesUntilRemoved() throws Exception {
        for (Class<? extends XBridgeMethod> method : Arrays.asList(SetStorageItem.class, GetStorageItem.class, RemoveStorageItem.class)) {
            XBridge.registerMethod(method);
        }
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> stored = map("score", 3, "tags", Arrays.asList("a", "b"));
        assertEquals(1, call("x.setStorageItem", map("key", "k", "data", stored), context).get("code"));
        assertEquals(map("data", stored), call("x.getStorageItem", map("key", "k"), context).get("data"));

        assertEquals(1, call("x.removeStorageItem", map("key", "k"), context).get("code"));
        assertEquals(Collections.emptyMap(), call("x.getStorageItem", map("key", "k"), context).get("data"));
        // a null value has no storable type, and a missing key is invalid params
        assertEquals(-3, call("x.setStorageItem", map("key", "k", "data", null), context).get("code"));
        assertEquals(-3, call("x.getStorageItem", map(), context).get("code"));
    }

    @Test
    public void requestAnswersStatusAndJsonResponse() throws Exception {
        XBridge.registerMethod(XRequestMethod.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] reply = ("{\"query\":\"" + exchange.getRequestURI().getQuery() + "\",\"method\":\"" + exchange.getRequestMethod() + "\"}")
                .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            Map<String, ?> answer = call("x.request",
                map("url", url, "method", "post", "params", map("q", "x"), "body", map("a", 1)), RuntimeEnvironment.getApplication());
            assertEquals(1, answer.get("code"));
            Map<?, ?> data = (Map<?, ?>) answer.get("data");
            assertEquals(201, data.get("httpCode"));
            assertEquals(map("query", "q=x", "method", "POST"), data.get("response"));
            assertEquals(-3, call("x.request", map("url", url), RuntimeEnvironment.getApplication()).get("code"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void checkPermissionReportsGrantState() throws Exception {
        XBridge.registerMethod(XCheckPermissionMethod.class);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(map("status", "denied"), call("x.checkPermission", map("permission", "camera"), context).get("data"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(map("status", "permitted"), call("x.checkPermission", map("permission", "camera"), context).get("data"));
        assertEquals(-3, call("x.checkPermission", map("permission", "teleport"), context).get("code"));
    }

    @Test
    public void showModalAnswersTheButtonPressed() throws Exception {
        XBridge.registerMethod(XShowModalMethod.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XShowModalMethod method = new XShowModalMethod();
        BridgeContext bridgeContext = new BridgeContext();
        bridgeContext.registerService(Context.class, activity);
        method.attachContext(bridgeContext);
        CompletableFuture<Map<String, ?>> answer = new CompletableFuture<>();
        method.handle(BridgeParams.from(map("title", "Quit?", "content", "Unsaved", "confirmText", "Yes")), answer::complete, XBridgePlatformType.WEB);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(answer.isDone());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map("action", "cancel"), answer.get(1, TimeUnit.SECONDS).get("data"));
    }

    @Test
    public void vibrateForNoTimeIsAnsweredAsAFailure() throws Exception {
        XBridge.registerMethod(XVibrateMethod.class);
        assertEquals(0, call("x.vibrate", map("duration", 0), RuntimeEnvironment.getApplication()).get("code"));
    }

    @Test
    public void actionSheetWithASubtitleStillListsItsActions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XShowActionSheetMethod method = new XShowActionSheetMethod();
        BridgeContext bridgeContext = new BridgeContext();
        bridgeContext.registerService(Context.class, activity);
        method.attachContext(bridgeContext);
        CompletableFuture<Map<String, ?>> answer = new CompletableFuture<>();
        method.handle(BridgeParams.from(map("title", "Share", "subtitle", "Pick one",
            "actions", Arrays.asList(map("title", "Copy"), map("title", "Save")))), answer::complete, XBridgePlatformType.WEB);

        ListView actions = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertTrue(actions.isShown());
        shadowOf(actions).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map("action", "select", "detail", map("index", 1)), answer.get(1, TimeUnit.SECONDS).get("data"));
    }
}
