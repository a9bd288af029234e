/*
 * Converts between objects and JSON through one Gson instance built when the class loads, and
 * turns each parse or serialise failure into a log line and an empty result instead of an
 * exception. parseFrequencyMap reads a JSON object keyed by name. It decodes each object-valued
 * entry into ApiFrequencyPersistentTemp through fromJson, then copies it field by field into an
 * ApiFrequencyPersistent whose time record is rebuilt as a LimitQueue.
 */
package com.bytedance.privacy.toolkit.utils;

import com.bytedance.privacy.toolkit.strategy.ApiFrequencyPersistent;
import com.bytedance.privacy.toolkit.strategy.ApiFrequencyPersistentTemp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static Gson gson;

    static {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
    }

    /**
     * Returns "" for null input or when Gson throws, so callers never get null.
     */
    public static String toJson(Object src) {
        String jsonStr = "";
        try {
            if (src != null) {
                jsonStr = gson.toJson(src);
            }
        } catch (Exception e) {
            HookLog.logError("对象转json异常"+e);
        }
        return jsonStr;
    }

    public static ConcurrentHashMap<String, ApiFrequencyPersistent> parseFrequencyMap(String map) {
        // Created before parsing, so malformed input yields an empty map rather than null.
        ConcurrentHashMap<String, ApiFrequencyPersistent> result = new ConcurrentHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(map);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = jsonObject.get(key);
                // Entries whose value is not a JSON object, such as a number or an array, are
                // skipped without logging.
                if (value instanceof JSONObject) {
                    ApiFrequencyPersistentTemp apiFrequencyPersistentTemp = JsonUtils.fromJson(value.toString(), ApiFrequencyPersistentTemp.class);
                    if (apiFrequencyPersistentTemp != null) {
                        ApiFrequencyPersistent apiFrequencyPersistent = new ApiFrequencyPersistent();
                        apiFrequencyPersistent.setFrequencyConfig(apiFrequencyPersistentTemp.getFrequencyConfig());
                        apiFrequencyPersistent.setThreshold(apiFrequencyPersistentTemp.getThreshold());
                        apiFrequencyPersistent.setSessionInterval(apiFrequencyPersistentTemp.getSessionInterval());
                        apiFrequencyPersistent.setRet(apiFrequencyPersistentTemp.getRet());
                        // The queue's capacity is taken from the stored threshold before the saved
                        // timestamps are added back.
                        LimitQueue<Long> timeRecord = new LimitQueue<>(apiFrequencyPersistentTemp.getThreshold());
                        timeRecord.addAll(apiFrequencyPersistentTemp.getTimeRecord());
                        apiFrequencyPersistent.setTimeRecord(timeRecord);
                        result.put(key, apiFrequencyPersistent);
                    }
                }
            }
        }catch (JSONException e){
            HookLog.logError("json转对象Map异常"+e);
        }
        return result;
    }

    /**
     * Returns null both for null input and for malformed JSON, so a null result does not tell the
     * two apart.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            if (json != null) {
                result = gson.fromJson(json, classOfT);
            }
        } catch (Exception e) {
            HookLog.logError("json转对象异常"+e);
        }
        return result;
    }


    /**
     * Same as the Class overload but takes a Type, for generic targets such as lists that a Class
     * cannot express.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        T result = null;
        try {
            if (json != null) {
                result = gson.fromJson(json, typeOfT);
            }
        } catch (Exception e) {
            HookLog.logError("json转对象异常"+e);
        }
        return result;
    }


}
