/*
 * Holds a log level, an optional force-close flag and a set of tag names, built from a JSON string
 * by LogConfigParser. Null, empty or malformed input returns the defaults with json null;
 * otherwise the parsed root is kept in json.
 */
package com.bytedance.tlog.config;

import com.bytedance.article.common.monitor.d;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogConfig {

    public final static LogConfig EMPTY = null;

    /**
     * Boxed so null can mean the key was absent, distinct from an explicit false.
     */
    public Boolean forceCloseLog = null;
    public int logLevel = 4;
    /**
     * Filled by the parser from either an array or a single string; repeated tags collapse because
     * it is a set.
     */
    public Set<String> logTagBlackListSet = new HashSet<>();
    public JSONObject json;

    @Override
    public String toString() {
        return "LogConfig{" +
                "forceCloseLog=" + forceCloseLog +
                ", logLevel=" + logLevel +
                ", logTagBlackListSet=" + logTagBlackListSet +
                '}';
    }

    public static class LogConfigParser {
        public LogConfig parse(String jsonStr) {
            d.b("TLog:LogConfig","[to] JSONObject String: "+jsonStr);
            JSONObject objRoot = null;
            LogConfig result = new LogConfig(null);
            //解析前置
            if (jsonStr == null || jsonStr.isEmpty()) {
                return result;
            }
            try {
                objRoot = new JSONObject(jsonStr);
            } catch (JSONException e) {
                d.a("TLog:LogConfig","[to] JSONObject parse error.",e);
            }

            if (objRoot == null) {
                return result;
            }
            //正式解析
            result.json = objRoot;
            // Read without a has() check, so an absent or non-numeric key sets -1: {} gives -1,
            // while null or empty input returns earlier and keeps 4.
            result.logLevel = objRoot.optInt("alog_log_level", -1);
            if (objRoot.has("force_close_alog")) {
                result.forceCloseLog = objRoot.optBoolean("force_close_alog", false);
            }
            if (objRoot.has("log_tag_black_list")) {
                JSONArray objBlackList = objRoot.optJSONArray("log_tag_black_list");
                // optJSONArray returns null for a non-array value, which is then read as one
                // string, and an empty string adds nothing; for example ["a","b"] gives {a, b} and
                // "a" gives {a}.
                if (objBlackList != null) {
                    for (int i = 0; i < objBlackList.length(); ++i) {
                        result.logTagBlackListSet.add(objBlackList.optString(i));
                    }
                } else {
                    String onlyItem = objRoot.optString("log_tag_black_list");
                    if (onlyItem != null && !onlyItem.isEmpty()) {
                        result.logTagBlackListSet.add(onlyItem);
                    }
                }
            }
            return result;
        }
    }

    public LogConfig(JSONObject jsonObject) {
        json = jsonObject;
    }
}
