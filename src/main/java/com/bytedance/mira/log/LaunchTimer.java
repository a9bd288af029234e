/*
 * Sends launch timings and plugin signature results as JSON objects to b_2.a, under the event
 * names mira_init and mira_sign_analyze. The three static cost fields are shared state: callers
 * set them before reportLaunch reads them, and run calls reportLaunch so the class can also be
 * posted as a Runnable. Every b_2.a call swallows any Throwable, so reporting never fails the
 * caller.
 */
package com.bytedance.mira.log;

import com.bytedance.apm.b_2;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchTimer implements Runnable {
    /**
     * Read only by reportLaunch; a field that is never set is sent as 0.
     */
    public static long initCost = 0;
    public static long loadPluginsCost = 0;
    public static long startCost = 0;

    @Override
    public void run() {
        reportLaunch();
    }

    public static void reportLaunch() {
        JSONObject log = new JSONObject();
        try {
            log.put("init", initCost);
            log.put("loadPlugins", loadPluginsCost);
            log.put("start", startCost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            b_2.a("mira_init", null, log, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 签名校验上报
     */
    public static void reportSignature(String pluginName) {
        String status = "0";
        try {
            b_2.a("mira_sign_analyze",
                    buildJsonObject(pluginName, status), null, null);
        } catch (Throwable ignored) {
        }
    }

    private static JSONObject buildJsonObject(String key, String value) {
        JSONObject ret = new JSONObject();
        putSafely(ret, key, value);
        return ret;
    }

    /**
     * 签名校验异常上报
     */
    public static void reportSignatureError(String pluginName, Exception e, String msg) {
        JSONObject extra = null;
        // When both e and msg are null, extra stays null and putSafely skips it, so b_2.a receives
        // no fourth object.
        if (e != null || msg != null) {
            extra = new JSONObject();
        }
        if (e != null) {
            // The full stack trace is captured as text and stored under ext_exception.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            putSafely(extra, "ext_exception", writer.toString());
        }
        if (msg != null) {
            putSafely(extra, "", msg);
        }
        try {
            b_2.a("mira_sign_analyze",
                    buildJsonObject(pluginName, "0"), null, extra);
        } catch (Throwable ignored) {
        }
    }

    public static void putSafely(JSONObject data, String key, String log) {
        if (data != null) {
            try {
                data.put(key, log);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
