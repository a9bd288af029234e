/*
 * Parses a pull response JSON string into public final fields: request intervals, debug flag, ab
 * version, push sign, the list of push entries and an optional red badge. The constructor reads
 * push content from the "push_str" string when it is not empty, otherwise from the "push" object.
 * Each entry of its content_list is stamped with the arrival time and the caller's request id,
 * then kept in both pushJsonArray and pushBodyJsonObject. The static helpers read and write single
 * fields on one push entry, and toString returns the input string unchanged.
 */
package com.ss.android.pull.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullBody {

    public static String PUSH_ID = "id";
    public static String NEXT_RULE_ID = "next_rule_id";
    public static String NEXT_PUSH_SHOW_INTERVAL = "next_push_show_interval";
    public static String NOTIFY_CHANNEL = "notify_channel";
    public static String SHOW_INTERVAL_AFTER_BACKGROUND_IN_SECOND = "show_interval_after_background_in_second";
    public static String ARRIVE_TIME = "arrive_time";
    /**
     * Kept so toString can return exactly what was parsed.
     */
    public final String originPullJsonStr;
    public final String pushSign;
    public final RedbadgeBody redbadgeBody;
    public final String originPushStr;
    public final int pushShowIntervalInSecond;
    public final String abVersion;
    public final long requestIntervalInSecond;
    public final boolean mIsDebugMode;
    /**
     * Holds the same JSONObject instances as pushJsonArray, so a change made through either one
     * shows in both.
     */
    public final List<JSONObject> pushBodyJsonObject;
    public final JSONArray pushJsonArray;
    /**
     * -1 when the key is missing; unlike requestIntervalInSecond, these two are not replaced by a
     * default.
     */
    public final long redBadgeRequestIntervalInSecond;
    public final long localPushRequestIntervalInSecond;

    /**
     * Throws JSONException when pullJsonStr or a non-empty push_str is not a JSON object, or when
     * push_str is empty and there is no "push" object; a content_list element that is not an
     * object throws ClassCastException.
     */
    public PullBody(String pullJsonStr, long requestId) throws JSONException {
        this.originPullJsonStr = pullJsonStr;
        JSONObject pullJobj = new JSONObject(pullJsonStr);
        long requestIntervalInSecond = pullJobj.optLong("request_interval_in_second", -1);
        this.redBadgeRequestIntervalInSecond = pullJobj.optLong(
                "red_badge_request_interval_in_second",
                -1);
        this.localPushRequestIntervalInSecond = pullJobj.optLong(
                "local_push_request_interval_in_second",
                -1);
        // Missing, zero or negative values become 1800; for example 0 gives 1800 and 600 stays
        // 600.
        this.requestIntervalInSecond = requestIntervalInSecond <= 0 ? 1800 : requestIntervalInSecond;
        // True only for a positive debug_mode; a missing key reads as 0, giving false.
        this.mIsDebugMode = pullJobj.optInt("debug_mode") > 0;
        abVersion = pullJobj.optString("ab_version");
        pushSign = pullJobj.optString("push_sign");
        originPushStr = pullJobj.optString("push_str");
        JSONObject tempPushJsonObject = pullJobj.optJSONObject("red_badge");

        pushBodyJsonObject = new ArrayList<>();
        JSONObject content = null;
        // optString returns "" for a missing key, so an absent push_str also takes the "push"
        // fallback below.
        if (!TextUtils.isEmpty(originPushStr)) {
            content = new JSONObject(originPushStr);
        }

        // getJSONObject throws rather than returning null, so "push" is required whenever push_str
        // is empty.
        if (content == null) {
            content = pullJobj.getJSONObject("push");
        }
        if (content != null) {
            // 0 when show_interval_in_second is absent.
            pushShowIntervalInSecond = content.optInt("show_interval_in_second");
            JSONArray tempPushJsonArray = content.optJSONArray("content_list");
            if (tempPushJsonArray != null) {
                pushJsonArray = tempPushJsonArray;
                for (int i = 0; i < pushJsonArray.length(); ++i) {
                    JSONObject pushEntry = (JSONObject) pushJsonArray.get(i);
                    // Writes into the parsed entry itself, replacing any existing arrive_time or
                    // request_id; the time is read once per entry, so entries may differ by a few
                    // milliseconds.
                    pushEntry.put(ARRIVE_TIME, System.currentTimeMillis());
                    pushEntry.put("request_id", requestId);
                    pushBodyJsonObject.add(pushEntry);
                }
            } else {
                pushJsonArray = new JSONArray();
            }
        } else {
            pushShowIntervalInSecond = 0;
            pushJsonArray = new JSONArray();
        }

        if (tempPushJsonObject != null) {
            // Stored on the object so that RedbadgeBody.getRequestId can read it back.
            tempPushJsonObject.put("request_id", requestId);
            redbadgeBody = new RedbadgeBody(tempPushJsonObject);
        } else {
            redbadgeBody = null;
        }

    }

    /**
     * Records interval and pushObj's "id" on jObj, to be read back with getNextPushShowInterval
     * and getNextPushShowId.
     */
    public static void setNextPush(JSONObject jObj, JSONObject pushObj, long interval) {
        try {
            jObj.put(NEXT_PUSH_SHOW_INTERVAL, interval);
            jObj.put(NEXT_RULE_ID, getPushId(pushObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setChannelIdForLocalPush(JSONObject jObj, String channelId) {
        try {
            jObj.put(NOTIFY_CHANNEL, channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The opt readers here return 0, or "" for the channel, when a key is missing.
     */
    public static long getNextPushShowId(JSONObject jObj) {
        return jObj.optLong(NEXT_RULE_ID);
    }

    public static long getNextPushShowInterval(JSONObject jObj) {
        return jObj.optLong(NEXT_PUSH_SHOW_INTERVAL);
    }

    public static long getPushId(JSONObject jObj) {
        return jObj.optLong(PUSH_ID);
    }

    public static long getRequestId(JSONObject jObj) {
        return jObj.optLong("request_id");
    }

    public static String getChannelIdForLocalPush(JSONObject jObj) {
        return jObj.optString(NOTIFY_CHANNEL);
    }

    public static long getArriveTimeForLocalPush(JSONObject jObj) {
        return jObj.optLong(ARRIVE_TIME);
    }

    public static int getValidIntervalInSecondForLocalPush(JSONObject jObj) {
        return jObj.optInt("valid_interval_in_second");
    }

    public static int getShowIntervalAfterBackgroundInSecondForLocalPush(JSONObject jObj) {
        return jObj.optInt("show_interval_after_background_in_second");
    }

    /**
     * Merges the keys of extra into preObj's "ttpush_event_extra", replacing keys that already
     * exist; a null extra leaves preObj unchanged.
     */
    public static void setEventExtraLocalPush(JSONObject preObj, JSONObject extra) {
        if (extra == null) {
            return;
        }
        try {
            // An existing object is reused so its other keys survive; optJSONObject gives null for
            // a non-object value, which is then replaced by a new object.
            JSONObject eventExtraObj = preObj.optJSONObject("ttpush_event_extra");
            if (eventExtraObj == null) {
                eventExtraObj = new JSONObject();
            }
            Iterator<String> it = extra.keys();
            while (it.hasNext()) {
                String next = it.next();
                eventExtraObj.put(next, extra.get(next));
            }
            // Needed when a new object was created above; it only re-stores the existing one
            // otherwise.
            preObj.put("ttpush_event_extra", eventExtraObj);
        } catch (Throwable t) {
        }

    }

    @Override
    public String toString() {
        return originPullJsonStr;
    }

}
