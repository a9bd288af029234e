/*
 * Gson-mapped rule with a list of API ids, a list of integer action codes and an extra map from
 * string keys to string lists. Strategy holds a list of these under api_rules.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RuleInfo {
    @SerializedName("api_ids")
    private List<Integer> apiIds;
    /**
     * Action is a list, so one rule can carry several codes; this class does not define what the
     * codes mean.
     */
    @SerializedName("action")
    private List<Integer> action;
    /**
     * The map and its lists are returned by reference, and each of apiIds, action and extra is
     * null when its key is missing.
     */
    @SerializedName("extra")
    private Map<String, List<String>> extra;

    public List<Integer> getAction() {
        return action;
    }

    public List<Integer> getApiIds() {
        return apiIds;
    }

    public Map<String, List<String>> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "RuleInfo{" +
                "apiIds=" + apiIds +
                ", action=" + action +
                ", extra=" + extra +
                '}';
    }

    public void setAction(List<Integer> action) {
        this.action = action;
    }

    public void setApiIds(List<Integer> apiIds) {
        this.apiIds = apiIds;
    }

    public void setExtra(Map<String, List<String>> extra) {
        this.extra = extra;
    }
}
