/*
 * Merges two JSON objects into a new one, keeping the first object's value when both have a key.
 */
package com.bytedance.article.common.json;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonMerger {

    /**
     * 注意如果出现相同的key，则优先第一个json对象的值（merge时第一个json对象是原来数据，第二个是新添数据）
     */
    public static JSONObject mergeJson(JSONObject json1, JSONObject json2){
        // Returns null only when both inputs are null; a single null input yields a copy of the
        // other.
        if(null == json1 && null == json2){
            return null;
        }
        JSONObject resultJsonObject = new JSONObject();

        try {
            if(null != json1){
                Iterator it1 = json1.keys();

                while (it1 != null && it1.hasNext()) {
                    String key = (String) it1.next();
                    if(!resultJsonObject.has(key)){
                        resultJsonObject.put(key, json1.opt(key));
                    }
                }
            }

            if(null != json2){
                Iterator it2 = json2.keys();
                while (it2 != null && it2.hasNext()) {
                    String key = (String) it2.next();
                    // Keys already copied from json1 are skipped, so json2 only adds new keys.
                    if(!resultJsonObject.has(key)){
                        resultJsonObject.put(key, json2.opt(key));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure discards the partial result.
            return null;
        }
        return resultJsonObject;
    }
}
