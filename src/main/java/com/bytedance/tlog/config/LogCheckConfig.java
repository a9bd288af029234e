/*
 * Holds the on/off switches, level bounds and reporting thresholds for log checking, with defaults
 * in the field initializers. LogCheckConfigParser builds one from a JSON string, overriding only
 * the fields whose keys are present, and keeps the parsed root in json.
 */
package com.bytedance.tlog.config;

import com.bytedance.article.common.monitor.d;

import org.json.JSONException;
import org.json.JSONObject;

public class LogCheckConfig {

    /**
     * EMPTY is null, so comparing against it is a null check.
     */
    public final static LogCheckConfig EMPTY = null;

    public boolean checkSwitch = false;
    public int minLevel = 4;
    public int maxLevel = 7;
    public int reportIntervalByTime = 10;
    public int reportIntervalByLogCount = 500;
    public int reportSpeedThreshold = 1000;
    public boolean stacktraceSwitch = true;

    /**
     * Parsed root object, or null when the parser got null, empty or invalid input.
     */
    public JSONObject json;

    @Override
    public String toString() {
        return "LogCheckConfig{" +
                "checkSwitch=" + checkSwitch +
                ", minLevel=" + minLevel +
                ", maxLevel=" + maxLevel +
                ", reportIntervalByTime=" + reportIntervalByTime +
                ", reportIntervalByLogCount=" + reportIntervalByLogCount +
                ", stacktraceSwitch=" + stacktraceSwitch +
                '}';
    }

    public static class LogCheckConfigParser {

        /**
         * Always returns a non-null object: null, empty or malformed input yields all defaults
         * with json null, and a JSONException goes to d.a instead of being thrown.
         */
        public LogCheckConfig parse(String jsonStr) {
            d.b("TLog:LogCheckConfig", "[to] JSONObject String: " + jsonStr);
            JSONObject objRoot = null;
            LogCheckConfig result = new LogCheckConfig(null);
            //解析前置
            if (jsonStr == null || jsonStr.isEmpty()) {
                return result;
            }
            try {
                objRoot = new JSONObject(jsonStr);
            } catch (JSONException e) {
                d.a("TLog:LogCheckConfig", "[to] JSONObject parse error.", e);
            }

            if (objRoot == null) {
                return result;
            }
            //正式解析
            result.json = objRoot;
            // Each key is guarded by has(), so an absent key keeps the initializer value; the
            // optInt fallback applies only when a key is present but not numeric, e.g.
            // {"tlog_log_check_max_level":"x"} gives maxLevel 6 while {} keeps 7.
            if (objRoot.has("tlog_log_check_min_level")) {
                result.minLevel = objRoot.optInt("tlog_log_check_min_level", 4);
            }
            if (objRoot.has("tlog_log_check_max_level")) {
                result.maxLevel = objRoot.optInt("tlog_log_check_max_level", 6);
            }
            if (objRoot.has("tlog_log_check_switch")) {
                result.checkSwitch = objRoot.optBoolean("tlog_log_check_switch", false);
            }
            if (objRoot.has("tlog_log_check_stacktrace_switch")) {
                result.stacktraceSwitch = objRoot.optBoolean("tlog_log_check_stacktrace_switch", true);
            }
            if (objRoot.has("tlog_log_check_report_interval_log_count")) {
                // Same rule: a present but non-numeric value gives 1000 here, while an absent key
                // keeps 500.
                result.reportIntervalByLogCount = objRoot.optInt("tlog_log_check_report_interval_log_count", 1000);
            }
            if (objRoot.has("tlog_log_check_report_interval_time")) {
                result.reportIntervalByTime = objRoot.optInt("tlog_log_check_report_interval_time", 30);
            }
            if (objRoot.has("tlog_log_check_report_speed_threshold")) {
                result.reportSpeedThreshold = objRoot.optInt("tlog_log_check_report_speed_threshold", 1000);
            }
            return result;
        }
    }

    /**
     * The parser passes null here and sets json only after a successful parse.
     */
    public LogCheckConfig(JSONObject jsonObject) {
        json = jsonObject;
    }
}
