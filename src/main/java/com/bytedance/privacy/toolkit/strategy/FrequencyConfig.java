/*
 * Gson-mapped frequency rule made of a name, a call threshold and a session interval time, each
 * read from the JSON key in its annotation.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

public class FrequencyConfig {
    @SerializedName("name")
    private String name;
    /**
     * Primitive, so an absent call_threshold key leaves 0 rather than null, and code reading it
     * cannot tell a missing key from an explicit 0.
     */
    @SerializedName("call_threshold")
    private int callThreshold;
    /**
     * A long read from session_interval_time. This class fixes no unit, and an absent key likewise
     * yields 0.
     */
    @SerializedName("session_interval_time")
    private long sessionIntervalTime;

    public int getCallThreshold() {
        return callThreshold;
    }

    public String getName() {
        return name;
    }

    public long getSessionIntervalTime() {
        return sessionIntervalTime;
    }

    @Override
    public String toString() {
        return "FrequencyConfig{" +
                "name='" + name + '\'' +
                ", callThreshold=" + callThreshold +
                ", sessionIntervalTime=" + sessionIntervalTime +
                '}';
    }

    public void setCallThreshold(int callThreshold) {
        this.callThreshold = callThreshold;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSessionIntervalTime(long sessionIntervalTime) {
        this.sessionIntervalTime = sessionIntervalTime;
    }
}
