/*
 * Wraps one string in a JSON object and passes it to PraiseManager.reportEvent. reportTrigger uses
 * an event key chosen by the caller and the field "trigger"; reportJumpMarket uses the fixed key
 * "evaluate_jump_market" and the field "pkgName". If put throws a JSONException, the stack trace
 * is printed and nothing is reported.
 */
package com.bytedance.praisedialoglib.utils;

import com.bytedance.praisedialoglib.core.PraiseManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpReporter {
    public static void reportTrigger(String key, String trigger) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("trigger", trigger);
            PraiseManager.getInstance().reportEvent(key, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportJumpMarket(String appPkg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pkgName", appPkg);
            PraiseManager.getInstance().reportEvent("evaluate_jump_market", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
