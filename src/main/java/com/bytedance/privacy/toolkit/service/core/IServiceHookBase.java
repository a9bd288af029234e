package com.bytedance.privacy.toolkit.service.core;

import android.os.IBinder;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup;
import com.bytedance.privacy.toolkit.config2.ApiRuleResolver;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.Triple;

/**
 * Base for per-service handlers. Each proxied call goes through intercept, which may forward it to
 * the wrapped service object or return a substitute value without calling it.
 */
public abstract class IServiceHookBase implements InvocationHandler {

    protected Object base;
    private boolean success = true;

    /**
     * Takes an object that already implements the service interface, so no stub lookup is needed
     * and the handler is marked usable.
     */
    public void setInfo(Object base) {
        this.base = base;
        this.success = true;
    }

    /**
     * Builds the service object by calling the static asInterface of the named stub class on the
     * raw binder. On any failure, success is set false and the failure goes on to the caller, which
     * then leaves the service's own binder in place, so its calls reach the service unhooked.
     */
    public void setInfo(IBinder base, String stubName) {
        try {
            Class<?> stub = Class.forName(stubName);
            Method asInterface = stub.getDeclaredMethod("asInterface", IBinder.class);
            this.base = asInterface.invoke(null, base);
            this.success = true;
        } catch (Throwable e) {
            this.success = false;
            HookLog.logError(e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * An id of 0 means the method has no rule and always goes straight to the real call.
     * Exceptions from the checks are rethrown so the caller sees the same failure as an unhooked
     * call. SecurityException is rethrown without logging.
     */
    public Object intercept(String serviceName, Method method, Object[] args, int strategyApiId) throws Throwable {
        int scene = SceneManager.getInstance().getScene();
        try {
            if (strategyApiId == 0) {
                return method.invoke(base, args);
            }

            if (!ApiRuleResolver.INSTANCE.shouldIntercept(strategyApiId, scene, args)) {
                return method.invoke(base, args);
            }

            // This check comes after the rule match, so a disabled strategy or a failed setInfo
            // still forwards the call unchanged.
            if (!PrivacyStrategy.getInstance().isEnabled() || !success) {
                return method.invoke(base, args);
            }
        } catch (SecurityException e) {
            throw e;
        } catch (InvocationTargetException e) {
            HookLog.logError(e);
            throw e;
        } catch (Throwable e) {
            HookLog.logError(e);
            throw e;
        }

        Object result = null;
        int apiInvokeStatus = 0;
        // Offline mode reports whenever alarms are on. Online mode replaces this with the resolved
        // flag, or turns it off when interception is disabled.
        boolean needReport = PrivacyStrategy.getInstance().isAlarmEnabled();
        String reportType = "行为上报";
        // Holds "void" for methods without a result, which is why the frequency record below skips
        // that name.
        String retType = method.getReturnType().getCanonicalName();

        try {
            // a decision of 0 blocks the real call and returns the resolved substitute value
            int decision;
            if (PrivacyStrategy.getInstance().isOnlineStrategy()) {
                reportType = "管控上报";
                if (PrivacyStrategy.getInstance().isInterceptEnabled()) {
                    Triple<Integer, Boolean, Object> apiArg = ApiRuleResolver.INSTANCE.resolveDecision(strategyApiId, scene, retType, args);
                    decision = apiArg.getFirst();
                    needReport = apiArg.getSecond();
                    result = apiArg.getThird();
                } else {
                    needReport = false;
                    decision = 1;
                }
            } else {
                decision = 1;
            }
            if (decision != 0) {
                result = method.invoke(base, args);
                // Only a status of 1 feeds the frequency cache. The status is also sent with the
                // report, and it stays 0 when the call is blocked or throws.
                apiInvokeStatus = ApiConfigLookup.INSTANCE.isValidReturn(retType, result);
                if (apiInvokeStatus == 1) {
                    if (!retType.equals("void")) {
                        FrequencyCache.INSTANCE.recordCall(result, decision, strategyApiId);
                    }
                }
            }
        } catch (SecurityException e) {
            if (needReport) {
                PrivacyEventReporter.report(serviceName, method.getName(), strategyApiId, scene, apiInvokeStatus, reportType);
            }
            throw e;
        } catch (InvocationTargetException e) {
            HookLog.logError(e);
            if (needReport) {
                PrivacyEventReporter.report(serviceName, method.getName(), strategyApiId, scene, apiInvokeStatus, reportType);
            }
            throw e;
        } catch (Throwable e) {
            HookLog.logError(e);
            if (needReport) {
                PrivacyEventReporter.report(serviceName, method.getName(), strategyApiId, scene, apiInvokeStatus, reportType);
            }
            throw e;
        }
        if (needReport) {
            PrivacyEventReporter.report(serviceName, method.getName(), strategyApiId, scene, apiInvokeStatus, reportType);
        }
        HookLog.logInfo(scene + " " + "api_called >> " + serviceName + ":" + method.getName() + " " + strategyApiId + " ," +
                "args:" + ApiConfigLookup.INSTANCE.formatArgs(args) + " ," +
                "ret:" + result + " ," +
                "apiInvokeStatus:" + apiInvokeStatus);
        return result;
    }
}
