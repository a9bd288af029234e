// Replacement for the JS bridge SDK's BridgeEngine (outside code, no registry serves it): keeps the
// bridge modules (for one view or for all) and runs a call: finds the method by its bridge name,
// checks the caller's privilege, reads the arguments from the call's params and sends the result
// back through the call's context.
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethodAsync;
import com.bytedance.sdk.bridge.annotation.BridgeMethodSync;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;
import com.bytedance.sdk.bytebridge.base.context.IBridgeView;
import com.bytedance.sdk.bytebridge.base.error.GeneralCallError;
import com.bytedance.sdk.bytebridge.base.interceptor.InterceptorManager;
import com.bytedance.sdk.bytebridge.base.model.BridgeMethodInfo;
import com.bytedance.sdk.bytebridge.base.model.BridgeSyncTypeEnum;
import com.bytedance.sdk.bytebridge.base.model.MethodAuthInfo;
import com.bytedance.sdk.bytebridge.base.model.SubscriberInfo;
import com.bytedance.sdk.bytebridge.base.model.SubscriberParamInfo;
import com.bytedance.sdk.bytebridge.base.registry.BridgeRegistry;
import com.bytedance.sdk.bytebridge.base.result.AbsBridgeAsyncResult;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.base.util.BridgeHelper;
import com.bytedance.sdk.bytebridge.base.util.BridgeLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BridgeEngine {
    private static final String TAG = "BridgeEngine";

    private static final Map<IBridgeView, List<Object>> modules = new ConcurrentHashMap<>();
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new ConcurrentHashMap<>();
    private static final List<BridgeRegistry> registries = new CopyOnWriteArrayList<>();

    private BridgeEngine() {
    }

    /** Registers a module for one view, or for every view when view is null. */
    public static void register(Object module, IBridgeView view) {
        IBridgeView key = view != null ? view : BridgeHelper.INSTANCE.getGlobalView();
        List<Object> list = modules.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            modules.put(key, list);
        }
        if (!list.contains(module)) {
            list.add(module);
        }
    }

    public static void unregister(Object module, IBridgeView view) {
        IBridgeView key = view != null ? view : BridgeHelper.INSTANCE.getGlobalView();
        List<Object> list = modules.get(key);
        if (list != null) {
            list.remove(module);
            if (list.isEmpty()) {
                modules.remove(key);
            }
        }
    }

    /** Adds a generated index that describes module classes instead of their annotations. */
    public static void addRegistry(BridgeRegistry registry) {
        registries.add(registry);
    }

    /**
     * Runs the call. A sync method's result is sent back and returned; an async method answers later
     * through the context, and null is returned.
     */
    public static BridgeSyncResult call(AbsBridgeContext context) {
        String bridgeName = context.getBridgeName();
        if (InterceptorManager.INSTANCE.dispatch(bridgeName, context.getParams(), context)) {
            return null;
        }
        Object module = null;
        BridgeMethodInfo methodInfo = null;
        for (IBridgeView view : new IBridgeView[]{context.getBridgeView(), BridgeHelper.INSTANCE.getGlobalView()}) {
            List<Object> list = view == null ? null : modules.get(view);
            if (list == null) {
                continue;
            }
            for (Object candidate : list) {
                BridgeMethodInfo info = subscriberInfo(candidate.getClass()).getMethodInfo(bridgeName);
                if (info != null) {
                    module = candidate;
                    methodInfo = info;
                    break;
                }
            }
            if (methodInfo != null) {
                break;
            }
        }
        if (methodInfo == null) {
            return answer(context, BridgeSyncResult.createErrorResult(GeneralCallError.METHOD_NOT_FOUND));
        }
        if (!context.auth(new MethodAuthInfo(bridgeName, methodInfo.getPrivilege()))) {
            BridgeLogger.INSTANCE.logWarning(TAG, "no privilege for " + bridgeName + " from " + context.getUrl());
            return answer(context, BridgeSyncResult.createErrorResult(GeneralCallError.AUTH_FILED));
        }
        Object[] args;
        try {
            args = arguments(methodInfo, context);
        } catch (IllegalArgumentException e) {
            return answer(context, new BridgeSyncResult(GeneralCallError.PARAMS_ERROR.getCode(), e.getMessage(), null));
        }
        Object returned;
        try {
            returned = methodInfo.getMethod().invoke(module, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            BridgeLogger.INSTANCE.logError(TAG, bridgeName + " failed: " + cause);
            return answer(context, new BridgeSyncResult(GeneralCallError.INTERNAL_ERROR.getCode(), String.valueOf(cause), null));
        }
        if (returned instanceof AbsBridgeAsyncResult) {
            ((AbsBridgeAsyncResult) returned).invoke();
            return null;
        }
        if (returned instanceof BridgeSyncResult) {
            return answer(context, (BridgeSyncResult) returned);
        }
        return answer(context, BridgeSyncResult.createSuccessResult());
    }

    private static BridgeSyncResult answer(AbsBridgeContext context, BridgeSyncResult result) {
        context.callback(result);
        return result;
    }

    private static Object[] arguments(BridgeMethodInfo methodInfo, AbsBridgeContext context) {
        SubscriberParamInfo[] infos = methodInfo.getParamInfos();
        JSONObject params = context.getParams() != null ? context.getParams() : new JSONObject();
        Object[] args = new Object[infos.length];
        for (int i = 0; i < infos.length; i++) {
            SubscriberParamInfo info = infos[i];
            if (info.getKind() == SubscriberParamInfo.CONTEXT) {
                args[i] = context;
                continue;
            }
            String name = info.getName();
            if (!params.has(name) && !"__all_params__".equals(name)) {
                if (info.isRequired()) {
                    throw new IllegalArgumentException("param " + name + " is required");
                }
                args[i] = info.getDefaultValue();
                continue;
            }
            args[i] = read(params, name, info.getType(), info.getDefaultValue());
        }
        return args;
    }

    private static Object read(JSONObject params, String name, Class<?> type, Object defaultValue) {
        if (type == String.class) {
            return params.optString(name, (String) defaultValue);
        } else if (type == int.class || type == Integer.class) {
            return params.optInt(name, defaultValue instanceof Number ? ((Number) defaultValue).intValue() : 0);
        } else if (type == long.class || type == Long.class) {
            return params.optLong(name, defaultValue instanceof Number ? ((Number) defaultValue).longValue() : 0L);
        } else if (type == double.class || type == Double.class) {
            return params.optDouble(name, defaultValue instanceof Number ? ((Number) defaultValue).doubleValue() : 0.0);
        } else if (type == boolean.class || type == Boolean.class) {
            return params.optBoolean(name, defaultValue instanceof Boolean && (Boolean) defaultValue);
        } else if (type == JSONObject.class) {
            return "__all_params__".equals(name) ? params : params.optJSONObject(name);
        } else if (type == JSONArray.class) {
            return params.optJSONArray(name);
        }
        return params.opt(name);
    }

    /** The bridge methods of a module class: from a registered index when one lists it, else from its annotations. */
    static SubscriberInfo subscriberInfo(Class<?> moduleClass) {
        SubscriberInfo cached = subscriberInfos.get(moduleClass);
        if (cached != null) {
            return cached;
        }
        SubscriberInfo info = null;
        for (BridgeRegistry registry : registries) {
            Map<String, Class<?>> classMap = new ConcurrentHashMap<>();
            registry.getSubscriberClassMap(classMap);
            for (Map.Entry<String, Class<?>> entry : classMap.entrySet()) {
                if (entry.getValue() == moduleClass) {
                    Map<Class<?>, SubscriberInfo> infoMap = new ConcurrentHashMap<>();
                    registry.getSubscriberInfoMap(infoMap, entry.getKey());
                    info = infoMap.get(moduleClass);
                    break;
                }
            }
        }
        if (info == null) {
            info = fromAnnotations(moduleClass);
        }
        subscriberInfos.put(moduleClass, info);
        return info;
    }

    private static SubscriberInfo fromAnnotations(Class<?> moduleClass) {
        SubscriberInfo info = new SubscriberInfo();
        for (Method method : moduleClass.getMethods()) {
            BridgeMethodSync sync = method.getAnnotation(BridgeMethodSync.class);
            BridgeMethodAsync async = method.getAnnotation(BridgeMethodAsync.class);
            if (sync == null && async == null) {
                continue;
            }
            String bridgeName = sync != null ? firstNonEmpty(sync.a(), sync.value()) : firstNonEmpty(async.a(), async.value());
            String privilege = sync != null ? sync.b() : async.b();
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            SubscriberParamInfo[] paramInfos = new SubscriberParamInfo[types.length];
            for (int i = 0; i < types.length; i++) {
                paramInfos[i] = paramInfo(types[i], annotations[i]);
            }
            method.setAccessible(true);
            info.addMethodInfo(bridgeName, new BridgeMethodInfo(method, bridgeName, privilege,
                    sync != null ? BridgeSyncTypeEnum.SYNC : BridgeSyncTypeEnum.ASYNC, paramInfos));
        }
        return info;
    }

    private static SubscriberParamInfo paramInfo(Class<?> type, Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof BridgeParam) {
                BridgeParam param = (BridgeParam) annotation;
                Object defaultValue = null;
                if (type == long.class || type == Long.class) {
                    defaultValue = param.c();
                } else if (type == int.class) {
                    defaultValue = 0;
                } else if (type == double.class) {
                    defaultValue = 0.0;
                } else if (type == boolean.class) {
                    defaultValue = false;
                }
                return new SubscriberParamInfo(SubscriberParamInfo.PARAM, type, firstNonEmpty(param.a(), param.value()), defaultValue, param.h());
            }
            if (annotation instanceof BridgeContext) {
                return new SubscriberParamInfo(SubscriberParamInfo.CONTEXT);
            }
        }
        return new SubscriberParamInfo(SubscriberParamInfo.CONTEXT);
    }

    private static String firstNonEmpty(String first, String second) {
        return first != null && !first.isEmpty() ? first : second;
    }
}
