/*
 * Exposes four bridge sub-methods (connect, disconnect, isConnected, sendPayload), each of which
 * looks up the host's websocket service in the registry and returns an error result when none is
 * registered. Otherwise each reads its arguments from the JSON object and forwards them to the
 * host service. connect also keeps a weak reference to the calling context's view, keyed by the
 * socket id the host returns, in a shared static sparse array. disconnect removes that entry, and
 * getView lets other code find the view for an open socket.
 */
package com.bytedance.flutter.vessel.bridge.api.websocket;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

import java.lang.ref.WeakReference;

public class VLWebSocketBridge extends BridgeModule {

    /**
     * Shared by every instance and created only when connect first succeeds far enough. Weak
     * references let a view be collected while its socket is still open.
     */
    private static SparseArray<WeakReference<View>> sViewSparseArray;

    /**
     * Returns null in three cases: connect has never filled the array, the id has no entry (for
     * example after disconnect), or the view has been collected.
     */
    public static View getView(int socketId) {
        if (sViewSparseArray == null) {
            return null;
        }
        final WeakReference<View> weakReference = sViewSparseArray.get(socketId);
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return weakReference.get();
    }

    @SubMethod
    public Single<IBridgeResult> disconnect(IBridgeContext context, String s, JsonObject jsonObject) {
        IHostWebSocketService hostWebSocketService = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (hostWebSocketService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // The arguments must hold a numeric "socketId". If the key is absent, get returns null and
        // this line throws.
        int socketId = jsonObject.get("socketId").getAsInt();
        hostWebSocketService.disconnect(socketId);
        if (sViewSparseArray != null) {
            // The entry is dropped after the host disconnects, so getView returns null for a
            // closed socket.
            sViewSparseArray.delete(socketId);
        }
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> isConnected(IBridgeContext context, String s, JsonObject jsonObject) {
        IHostWebSocketService hostWebSocketService = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (hostWebSocketService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        int socketId = jsonObject.get("socketId").getAsInt();
        boolean b = hostWebSocketService.isConnected(socketId);
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(b));
    }

    @SubMethod
    public Single<IBridgeResult> sendPayload(IBridgeContext context, String s, JsonObject jsonObject) {
        IHostWebSocketService hostWebSocketService = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (hostWebSocketService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        int socketId = jsonObject.get("socketId").getAsInt();
        JsonObject payload = jsonObject.getAsJsonObject("payload");
        boolean b = hostWebSocketService.sendPayload(socketId, payload);
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(b));
    }

    @SubMethod
    public Single<IBridgeResult> connect(IBridgeContext context, String s, JsonObject jsonObject) {
        IHostWebSocketService hostWebSocketService = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (hostWebSocketService == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // Stays -9999 when reading "config" or the host connect throws. The method still reports
        // success, so callers must treat -9999 as a failed connect.
        int socketId = -9999;
        try {
            JsonObject payload = jsonObject.getAsJsonObject("config");
            socketId = hostWebSocketService.connect(payload);
            if (sViewSparseArray == null) {
                sViewSparseArray = new SparseArray<>();
            }
            // A second connect that returns the same id replaces the earlier view reference.
            sViewSparseArray.put(socketId, new WeakReference<>(context.getView()));
        } catch (Throwable t) {
        }

        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(socketId));
    }
}
