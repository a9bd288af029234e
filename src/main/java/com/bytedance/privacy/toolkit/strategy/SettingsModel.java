/*
 * Gson-mapped root of the settings JSON. It holds a version string, three on/off flags, a
 * background freeze duration and four lists that lead to the other model classes. rule_info_list
 * leads to Strategy objects, each holding RuleInfo entries; the other lists lead to
 * FrequencyApiGroup, SampleRateConfig and ApiConfig, whose entries hold RetConfig, TypeInfo and
 * FrequencyConfig. Gson builds the whole tree in one pass, and each getter returns the stored
 * reference.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingsModel {

    /**
     * Kept as a String, so versions compare as text, not as numbers.
     */
    @SerializedName("version")
    private String version;
    /**
     * The boolean flags default to false when their keys are missing, so an empty JSON object
     * gives a model with every flag off.
     */
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("alarm_enabled")
    private boolean alarmEnabled;
    @SerializedName("intercept_enabled")
    private boolean interceptEnabled;
    /**
     * Primitive long, so a missing key gives 0; this class fixes no unit.
     */
    @SerializedName("background_freeze_duration")
    private long backgroundFreezeDuration;
    /**
     * Each element is a whole Strategy with scene fields and its own api_rules list, not a
     * RuleInfo.
     */
    @SerializedName("rule_info_list")
    private List<Strategy> ruleInfoList;
    @SerializedName("frequency_api_group")
    private List<FrequencyApiGroup> frequencyApiGroup;
    @SerializedName("sample_rate_config")
    private List<SampleRateConfig> sampleRateConfig;
    /**
     * Each list is null when its key is absent, so callers iterating over it must check for null
     * first.
     */
    @SerializedName("api_config")
    private List<ApiConfig> apiConfig;

    public List<ApiConfig> getApiConfig() {
        return apiConfig;
    }

    public long getBackgroundFreezeDuration() {
        return backgroundFreezeDuration;
    }

    public List<FrequencyApiGroup> getFrequencyApiGroup() {
        return frequencyApiGroup;
    }

    public List<Strategy> getRuleInfoList() {
        return ruleInfoList;
    }

    public List<SampleRateConfig> getSampleRateConfig() {
        return sampleRateConfig;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInterceptEnabled() {
        return interceptEnabled;
    }


    /**
     * Joins every field into one string; each list prints its elements through their own toString,
     * so the output covers the whole nested tree.
     */
    @Override
    public String toString() {
        return "SettingsModel{" +
                "version=" + version +
                ", enabled=" + enabled +
                ", alarmEnabled=" + alarmEnabled +
                ", interceptEnabled=" + interceptEnabled +
                ", backgroundFreezeDuration=" + backgroundFreezeDuration +
                ", ruleInfoList=" + ruleInfoList +
                ", frequencyApiGroup=" + frequencyApiGroup +
                ", sampleRateConfig=" + sampleRateConfig +
                ", apiConfig=" + apiConfig +
                '}';
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    public void setApiConfig(List<ApiConfig> apiConfig) {
        this.apiConfig = apiConfig;
    }

    public void setBackgroundFreezeDuration(long backgroundFreezeDuration) {
        this.backgroundFreezeDuration = backgroundFreezeDuration;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFrequencyApiGroup(List<FrequencyApiGroup> frequencyApiGroup) {
        this.frequencyApiGroup = frequencyApiGroup;
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    public void setRuleInfoList(List<Strategy> ruleInfoList) {
        this.ruleInfoList = ruleInfoList;
    }

    public void setSampleRateConfig(List<SampleRateConfig> sampleRateConfig) {
        this.sampleRateConfig = sampleRateConfig;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
