/*
 * Reads Android system properties through the same privacy hook pattern, with a reflection
 * fallback. getProperty tries the hooked getSystemProperty first. If that throws, it calls get by
 * reflection on a lazily created, shared SystemProperties instance, and it returns "" on most
 * other failures. getSystemProperty consults BehaviorReporter and does the real
 * SystemProperties.get only when told to. It also caches valid results and reports each call.
 */
package com.bytedance.bdinstall.util;

import android.os.SystemProperties;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;

import java.lang.reflect.Method;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemPropertiesUtil {

    /**
     * This field is shared across all instances. It is volatile so that the double-checked lock in
     * getPropertiesInstance publishes a fully built object.
     */
    private static volatile Object cachedInstance;

    private Object getPropertiesInstance() {
        if(cachedInstance == null) {
            synchronized(SystemPropertiesUtil.class) {
                if(cachedInstance == null) {
                    try {
                        Class<?> clz = Class.forName("android.os.SystemProperties");
                        // If instantiation fails, the field stays null and the next call tries
                        // again.
                        cachedInstance = clz.newInstance();
                    } catch(Throwable ignored) {}
                }
            }
        }
        return cachedInstance;
    }

    public String getProperty(String name) throws IllegalArgumentException {
        String value;
        try {
            // The fallback below is reached when getSystemProperty throws, for example a rethrown
            // SecurityException.
            value = getSystemProperty(name);
        } catch(Throwable getPropThrow) {
            try {
                Object instance = getPropertiesInstance();

                // A null instance throws NullPointerException here, and the last catch turns that
                // into "".
                Method getMethod = instance.getClass().getMethod("get", String.class);
                value = (String) getMethod.invoke(instance, name);
            } catch(IllegalArgumentException iae) {
                // IllegalArgumentException is passed on to the caller, as the method signature
                // declares, instead of becoming "".
                throw iae;
            } catch(Throwable invokeThrow) {
                value = "";
            }
        }
        return value;
    }

    @Proxy("get")
    @TargetClass("android.os.SystemProperties")
    public static String getSystemProperty(String key) {
        String value = "";
        boolean shouldReport = PrivacyStrategy.getInstance().isAlarmEnabled();
        String reportLabel = "行为上报";
        int scene = SceneManager.getInstance().getScene();
        int validReturn = 0;
        try {
            Triple<Integer, Pair<Boolean, String>, Object> triple = BehaviorReporter.report(10064, scene, "java.lang.String", key);
            shouldReport = triple.getSecond().getFirst();
            reportLabel = triple.getSecond().getSecond();
            if (triple.getThird() != null) {
                value = (String)triple.getThird();
            }
            // A non-zero first element triggers the real read, which replaces any preset value
            // taken from the triple.
            if (triple.getFirst() != 0) {
                value = SystemProperties.get(key);
                validReturn = ApiConfigLookup.INSTANCE.isValidReturn("java.lang.String", value);
                if (validReturn == 1) {
                    FrequencyCache.INSTANCE.recordCall(value, triple.getFirst().intValue(), 10064);
                }
            }
            return value;
        } catch (SecurityException securityException) {
            // A SecurityException is rethrown so that getProperty falls back to reflection. Other
            // throwables are logged, and "" or the preset value is returned.
            throw securityException;
        } catch (Throwable throwable) {
            HookLog.logError(throwable);
            return value;
        } finally {
            // The call is reported on every exit path when reporting is enabled
            if (shouldReport) {
                PrivacyEventReporter.report("SystemProperties", "get", 10064, scene, validReturn, reportLabel);
            }
        }
    }

}
