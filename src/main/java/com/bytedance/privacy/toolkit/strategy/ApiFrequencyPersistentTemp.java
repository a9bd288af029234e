/*
 * Serializable record with the same frequency state fields as ApiFrequencyPersistent, except that
 * call times are held in a plain List of Long. Fields are read and written only through unchecked
 * getters and setters.
 */
package com.bytedance.privacy.toolkit.strategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApiFrequencyPersistentTemp implements Serializable {
    private String frequencyConfig;
    /**
     * Typed as Object, so the stored value must itself be serializable for this object to
     * serialize.
     */
    private Object ret;
    private long sessionInterval;
    private int threshold;
    /**
     * Starts as an empty ArrayList, so a fresh object returns an empty list rather than null;
     * setTimeRecord can still replace it with null, and changes through the returned list alter
     * this object.
     */
    private List<Long> timeRecord = new ArrayList<Long>();

    public String getFrequencyConfig() {
        return frequencyConfig;
    }

    public Object getRet() {
        return ret;
    }

    public long getSessionInterval() {
        return sessionInterval;
    }

    public int getThreshold() {
        return threshold;
    }

    public List<Long> getTimeRecord() {
        return timeRecord;
    }

    public void setFrequencyConfig(String frequencyConfig) {
        this.frequencyConfig = frequencyConfig;
    }

    public void setRet(Object ret) {
        this.ret = ret;
    }

    public void setSessionInterval(long sessionInterval) {
        this.sessionInterval = sessionInterval;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setTimeRecord(List<Long> timeRecord) {
        this.timeRecord = timeRecord;
    }
}
