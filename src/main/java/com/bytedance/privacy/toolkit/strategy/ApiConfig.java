/*
 * Gson-mapped settings entry that ties a list of API ids to an optional return-value rule and an
 * optional frequency rule. Gson fills the three fields from the JSON keys named in the
 * annotations, and each getter hands back the stored reference rather than a copy.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiConfig {

    /**
     * A key missing from the JSON leaves its field null, so callers of each getter must handle
     * null; changes made through the returned list alter this object.
     */
    @SerializedName("api_ids")
    private List<Integer> apiIds;
    @SerializedName("ret_config")
    private RetConfig retConfig;
    /**
     * This key has the same text as Constant.KEY_FREQUENCY, but the annotation uses its own
     * literal, so editing one does not change the other.
     */
    @SerializedName("frequency_config")
    private FrequencyConfig frequencyConfig;

    public List<Integer> getApiIds() {
        return apiIds;
    }

    public FrequencyConfig getFrequencyConfig() {
        return frequencyConfig;
    }

    public RetConfig getRetConfig() {
        return retConfig;
    }

    @Override
    public String toString() {
        return "ApiConfig{" +
                "apiIds=" + apiIds +
                ", retConfig=" + retConfig +
                ", frequencyConfig=" + frequencyConfig +
                '}';
    }

    public void setApiIds(List<Integer> apiIds) {
        this.apiIds = apiIds;
    }

    public void setFrequencyConfig(FrequencyConfig frequencyConfig) {
        this.frequencyConfig = frequencyConfig;
    }

    public void setRetConfig(RetConfig retConfig) {
        this.retConfig = retConfig;
    }
}
