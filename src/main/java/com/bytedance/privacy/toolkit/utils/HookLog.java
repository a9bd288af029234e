/*
 * Thin logging front end that sends messages to ALog under one shared tag, at four severity
 * levels, with helpers for exceptions and for an object's interfaces.
 */
package com.bytedance.privacy.toolkit.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ss.android.agilelogger.ALog;

public class HookLog {


    /**
     * Every call here uses this tag; it is public and non-final, so changing it retags all later
     * log lines.
     */
    public static String tag = "HookSys";


    public static final void logError(String message) {
        // Null or empty messages are dropped silently; each string-level method makes the same
        // check.
        if (TextUtils.isEmpty(message)){
            return;
        }
        ALog.e(tag, message);
    }

    public static final void logInfo(String message) {
        if (TextUtils.isEmpty(message)){
            return;
        }
        ALog.i(tag, message);
    }

    public static final void logDebug(String message) {
        if (TextUtils.isEmpty(message)){
            return;
        }
        ALog.d(tag, message);
    }

    public static final void logWarn(String message) {
        if (TextUtils.isEmpty(message)){
            return;
        }
        ALog.w(tag, message);
    }

    public static void logError(Throwable e) {
        ALog.e(tag, Log.getStackTraceString(e));
    }

    public static void logInterfaces(Object obj) {
        // getInterfaces lists only the interfaces the runtime class declares itself, not those of
        // its superclasses.
        Class[] interfaces = obj.getClass().getInterfaces();
        try {
            for (int i = 0; i < interfaces.length; i++) {
                ALog.i(tag, obj.getClass().getName() + ":接口" + i + ":" + interfaces[i].getName());
            }
        } catch (Throwable e) {
            logError(e);
        }
    }

}
