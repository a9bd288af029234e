/*
 * Serializable holder for per-API frequency state: a frequency rule name, a return value, a
 * session interval, a call threshold and a LimitQueue of Long call times. Every field is read and
 * written only through unchecked getters and setters, so each starts as null or zero until set.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.bytedance.privacy.toolkit.utils.LimitQueue;

import java.io.Serializable;

public class ApiFrequencyPersistent implements Serializable {
    private String frequencyConfig;
    /**
     * Typed as Object, so whatever is stored here must itself be serializable for Java
     * serialization of this object to succeed.
     */
    private Object ret;
    private long sessionInterval;
    private int threshold;
    /**
     * Nothing creates this queue, so getTimeRecord returns null until setTimeRecord is called.
     */
    private LimitQueue<Long> timeRecord;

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

    public LimitQueue<Long> getTimeRecord() {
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

    public void setTimeRecord(LimitQueue<Long> timeRecord) {
        this.timeRecord = timeRecord;
    }
}
