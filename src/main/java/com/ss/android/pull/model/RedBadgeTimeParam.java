/*
 * Holds the red badge show counter and the two most recent show times, loaded from and saved to a
 * JSON string with three keys. toString writes the same keys the constructor reads, so its output
 * can be passed back to the constructor. The setters return this, so updates can be chained before
 * saving.
 */
package com.ss.android.pull.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBadgeTimeParam {
    /**
     * These keys are used for both reading and writing; renaming one would make stored strings
     * read back as 0.
     */
    private final String BADGE_SHOW_TIMES = "badge_show_times";
    private final String LAST_BADGE_SHOW_TIME = "last_badge_show_time";
    private final String LAST_LAST_BADGE_SHOW_TIME = "last_last_badge_show_time";
    private int badgeShowTimes;
    private long lastRedBadgeShowTime;
    private long lastLastRedBadgeShowTime;

    public int getBadgeShowTimes() {
        return badgeShowTimes;
    }

    public long getLastLastRedBadgeShowTime() {
        return lastLastRedBadgeShowTime;
    }

    public long getLastRedBadgeShowTime() {
        return lastRedBadgeShowTime;
    }

    /**
     * Parse errors are swallowed, leaving every field 0, and each missing key also reads as 0; for
     * example {"badge_show_times":2} gives 2, 0, 0.
     */
    public RedBadgeTimeParam(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.badgeShowTimes = jsonObject.optInt(BADGE_SHOW_TIMES, 0);
            this.lastRedBadgeShowTime = jsonObject.optLong(LAST_BADGE_SHOW_TIME, 0);
            this.lastLastRedBadgeShowTime = jsonObject.optLong(LAST_LAST_BADGE_SHOW_TIME, 0);
        } catch (Throwable t) {
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(BADGE_SHOW_TIMES, badgeShowTimes);
            jsonObject.put(LAST_BADGE_SHOW_TIME, lastRedBadgeShowTime);
            jsonObject.put(LAST_LAST_BADGE_SHOW_TIME, lastLastRedBadgeShowTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public RedBadgeTimeParam setBadgeShowTimes(int badgeShowTimes) {
        this.badgeShowTimes = badgeShowTimes;
        return this;
    }

    public RedBadgeTimeParam setLastLastRedBadgeShowTime(long lastLastRedBadgeShowTime) {
        this.lastLastRedBadgeShowTime = lastLastRedBadgeShowTime;
        return this;
    }

    public RedBadgeTimeParam setLastRedBadgeShowTime(long lastRedBadgeShowTime) {
        this.lastRedBadgeShowTime = lastRedBadgeShowTime;
        return this;
    }
}
