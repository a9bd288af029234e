/*
 * Holds the check flag and field list of a secure request and emits them as a JSONObject or a Map
 * with the same five keys. The version is read from AccountManager.instance on each call, and
 * type1 and type2 are fixed at 2 and 1. Keys added to one output must also be added to the other
 * to keep them in step.
 */
package com.android.ttcjpaysdk.base.encrypt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJPaySecureRequestParams implements Serializable {
    public int check = 0;
    public ArrayList<String> fields = new ArrayList<>();

    /**
     * Returns null if any put fails, so callers must handle a null result.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", AccountManager.instance.getVersion());
            jsonObject.put("type1", 2);
            jsonObject.put("type2", 1);
            jsonObject.put("check", check);
            jsonObject.put("fields", toJsonArray(fields));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }


    /**
     * Has no failure path, and the "fields" value is a JSONArray rather than a list.
     */
    public Map toMap() {
        Map params = new HashMap();
        params.put("version", AccountManager.instance.getVersion());
        params.put("type1", 2);
        params.put("type2", 1);
        params.put("check", check);
        params.put("fields", toJsonArray(fields));

        return params;
    }

    /**
     * Keeps list order; an empty list gives an empty array.
     */
    private JSONArray toJsonArray(ArrayList<String> fields) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < fields.size(); i++) {
            jsonArray.put(fields.get(i));
        }

        return jsonArray;
    }
}
