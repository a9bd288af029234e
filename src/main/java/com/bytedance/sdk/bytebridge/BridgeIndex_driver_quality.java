/*
 * Registry that maps four "common.*" bridge names to WebBridge and builds their method
 * descriptions through reflection on demand. Results are cached in static maps shared by every
 * instance and copied into the caller's maps with putAll. getSubscriberInfoMap fills the
 * name-to-class map first if it is empty, then registers the class of the requested bridge.
 */
package com.bytedance.sdk.bytebridge;

import com.bytedance.sdk.bytebridge.base.model.BridgeMethodInfo;
import com.bytedance.sdk.bytebridge.base.model.BridgeSyncTypeEnum;
import com.bytedance.sdk.bytebridge.base.model.SubscriberParamInfo;
import com.bytedance.sdk.bytebridge.base.model.SubscriberInfo;
import com.bytedance.sdk.bytebridge.base.registry.BridgeRegistry;
import com.bytedance.sdk.bytebridge.web.context.JsContext;
import com.dalralor.quality.web.WebBridge;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeIndex_driver_quality implements BridgeRegistry {

    /**
     * Caches one SubscriberInfo per subscriber class. It grows only through putSubscriberInfo and
     * loses an entry only when reflection fails.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new ConcurrentHashMap<>();
    private static Map<String, Class<?>> sClassNameMap = new ConcurrentHashMap<>();
    private static Map<Class<?>, Method> sSubscriberUnRegisterMethodMap = new ConcurrentHashMap<>();

    private static void getBridgeModuleUnRegisterMethod() {
        try {
        sSubscriberUnRegisterMethodMap.isEmpty();
		} catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-putting the same four keys is harmless, so repeated calls leave exactly these entries.
     */
    private void getSubscriberClassMap() {
        try {
        sClassNameMap.put("common.pageRenderSuccess", WebBridge.class);
        sClassNameMap.put("common.pageRenderFailure", WebBridge.class);
        sClassNameMap.put("common.trackScene", WebBridge.class);
        sClassNameMap.put("common.h5MonitorTrack", WebBridge.class);
		} catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDestroyMethodMap(Map<Class<?>, Method> destroyMethodMap) {
        getBridgeModuleUnRegisterMethod();
        destroyMethodMap.putAll(sSubscriberUnRegisterMethodMap);
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> subscriberClassMap) {
        getSubscriberClassMap();
        subscriberClassMap.putAll(sClassNameMap);
    }

    /**
     * setAccessible allows private WebBridge methods to be invoked later. All bridge names of one
     * class share a single SubscriberInfo, created on first use.
     */
    private static void putSubscriberInfo(Class<?> subscriberClass, Method bridgeMethod, String bridgeName, String protectLevel, BridgeSyncTypeEnum syncType, SubscriberParamInfo... subscriberParamInfos) {
        bridgeMethod.setAccessible(true);
        SubscriberInfo subscriberInfo = null;
        if (sSubscriberInfoMap.containsKey(subscriberClass)) {
            subscriberInfo = sSubscriberInfoMap.get(subscriberClass);
        } else {
            subscriberInfo = new SubscriberInfo();
            sSubscriberInfoMap.put(subscriberClass, subscriberInfo);
        }
        subscriberInfo.addMethodInfo(bridgeName, new BridgeMethodInfo(bridgeMethod, bridgeName, protectLevel, syncType, subscriberParamInfos));

    }

    /**
     * Any bridge name that maps to WebBridge registers all four WebBridge methods at once; any
     * other class adds nothing. Each call starts with SubscriberParamInfo(1), matching the leading
     * JsContext parameter. The other descriptors give a JSON field name, its type and a default:
     * "" for strings, 0 for err_no and null for JSON values.
     */
    @SuppressWarnings({"unchecked", "unused"})
    public void putSubscriberInfoMap(Class<?> subscriberClass) {
        if (subscriberClass.equals(WebBridge.class)) {
            try {
            // The parameter types must match WebBridge's declared signature exactly, or a
            // NoSuchMethodException is thrown.
            Method pageRenderSuccess = WebBridge.class.getDeclaredMethod("pageRenderSuccess", JsContext.class, String.class, String.class);
            putSubscriberInfo(WebBridge.class, pageRenderSuccess, "common.pageRenderSuccess", "protected", BridgeSyncTypeEnum.ASYNC, new SubscriberParamInfo(1), new SubscriberParamInfo(0, String.class, "path", "", false), new SubscriberParamInfo(0, String.class, "url", "", false));
            Method pageRenderFailure = WebBridge.class.getDeclaredMethod("pageRenderFailure", JsContext.class, String.class, String.class, int.class, String.class);
            putSubscriberInfo(WebBridge.class, pageRenderFailure, "common.pageRenderFailure", "protected", BridgeSyncTypeEnum.ASYNC, new SubscriberParamInfo(1), new SubscriberParamInfo(0, String.class, "path", "", false), new SubscriberParamInfo(0, String.class, "url", "", false), new SubscriberParamInfo(0, int.class, "err_no", 0, false), new SubscriberParamInfo(0, String.class, "err_tips", "", false));
            Method trackScene = WebBridge.class.getDeclaredMethod("trackScene", JsContext.class, String.class, JSONObject.class);
            putSubscriberInfo(WebBridge.class, trackScene, "common.trackScene", "protected", BridgeSyncTypeEnum.ASYNC, new SubscriberParamInfo(1), new SubscriberParamInfo(0, String.class, "event", "", false), new SubscriberParamInfo(0, JSONObject.class, "params", null, false));
            Method h5MonitorTrack = WebBridge.class.getDeclaredMethod("h5MonitorTrack", JsContext.class, JSONObject.class, JSONObject.class, JSONObject.class, JSONArray.class, JSONObject.class);
            putSubscriberInfo(WebBridge.class, h5MonitorTrack, "common.h5MonitorTrack", "protected", BridgeSyncTypeEnum.ASYNC, new SubscriberParamInfo(1), new SubscriberParamInfo(0, JSONObject.class, "performance", null, false), new SubscriberParamInfo(0, JSONObject.class, "renderSuccess", null, false), new SubscriberParamInfo(0, JSONObject.class, "renderFailure", null, false), new SubscriberParamInfo(0, JSONArray.class, "business", null, false), new SubscriberParamInfo(0, JSONObject.class, "dimension", null, false));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Drops the whole WebBridge entry, including methods already added, so callers
                // never get a partial set.
                sSubscriberInfoMap.remove(WebBridge.class);
            }
        }
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> subscriberInfoMap, String bridgeName) {
        // Fills the name map here in case getSubscriberClassMap(Map) has not been called yet.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        // Example: "common.trackScene" maps to WebBridge, so all four methods are registered. An
        // unknown name registers nothing, but the cached entries are still copied below.
        if (sClassNameMap.containsKey(bridgeName)){
            putSubscriberInfoMap(sClassNameMap.get(bridgeName));
        }
        // Copies every cached class, not only the one for the requested bridge name.
        subscriberInfoMap.putAll(sSubscriberInfoMap);
    }
}
