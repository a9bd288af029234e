/*
 * Gson-mapped pairing of a list of API ids with one sample rate stored as a double.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SampleRateConfig {
    @SerializedName("api_ids")
    private List<Integer> apiIds;
    /**
     * Primitive double, so a missing sample_rate key yields 0.0; the setter accepts any value
     * without checking it.
     */
    @SerializedName("sample_rate")
    private double sampleRate;

    public List<Integer> getApiIds() {
        return apiIds;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    @Override
    public String toString() {
        return "SampleRateConfig{" +
                "apiIds=" + apiIds +
                ", sampleRate=" + sampleRate +
                '}';
    }

    public void setApiIds(List<Integer> apiIds) {
        this.apiIds = apiIds;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }
}
