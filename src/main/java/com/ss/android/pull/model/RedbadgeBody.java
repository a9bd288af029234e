/*
 * Wraps the red badge JSON object of a pull response, reading its fields once in the constructor
 * and keeping the object for getRequestId and toString.
 */
package com.ss.android.pull.model;

import com.ss.android.pull.utils.PullUtil;

import org.json.JSONObject;

public class RedbadgeBody {

    public int count;
    public long ruleId;
    public int allowReUse;
    public long showIntervalAfterBackgroundInSecond;
    private JSONObject redBadgeJsonObject;

    public RedbadgeBody(JSONObject jObj) {
        redBadgeJsonObject = jObj;
        int countInt = PullUtil.fromStringToInt(jObj.optString("content"));
        // -1 is kept as is, while other negative values become 0; for example -5 gives 0 and 3
        // stays 3, so count is never below -1.
        if (countInt == -1) {
            count = countInt;
        } else {
            count = countInt > 0 ? countInt : 0;
        }

        ruleId = jObj.optLong("rule_id");
        allowReUse = jObj.optInt("allow_reuse");
        showIntervalAfterBackgroundInSecond = jObj.optLong(
                PullBody.SHOW_INTERVAL_AFTER_BACKGROUND_IN_SECOND);

    }

    public long getRequestId() {
        return redBadgeJsonObject.optLong("request_id");
    }

    @Override
    public String toString() {
        if (redBadgeJsonObject == null) {
            return "";
        }
        return redBadgeJsonObject.toString();
    }
}
