/*
 * Gson-mapped group that pairs a list of API ids with a single FrequencyConfig; unlike ApiConfig,
 * it carries no return-value rule.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrequencyApiGroup {
    /**
     * Either field is null when its key is absent from the JSON, and toString then prints null for
     * it.
     */
    @SerializedName("api_ids")
    private List<Integer> apiIds;
    @SerializedName("frequency_config")
    private FrequencyConfig frequencyConfig;

    public List<Integer> getApiIds() {
        return apiIds;
    }

    public FrequencyConfig getFrequencyConfig() {
        return frequencyConfig;
    }

    @Override
    public String toString() {
        return "FrequencyApiGroup{" +
                "apiIds=" + apiIds +
                ", frequencyConfig=" + frequencyConfig +
                '}';
    }

    public void setApiIds(List<Integer> apiIds) {
        this.apiIds = apiIds;
    }

    public void setFrequencyConfig(FrequencyConfig frequencyConfig) {
        this.frequencyConfig = frequencyConfig;
    }
}
