/*
 * Gson-mapped scene entry holding a scene name, an integer scene id, a list of RuleInfo rules and
 * an extra map of string lists. SettingsModel keeps these in its rule_info_list, and the class
 * only stores values, with no lookup or validation.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Strategy {
    @SerializedName("scene_name")
    private String sceneName;
    /**
     * Primitive int, so a missing scene_id key reads as 0 and cannot be told apart from a real id
     * of 0.
     */
    @SerializedName("scene_id")
    private int sceneId;
    @SerializedName("api_rules")
    private List<RuleInfo> apiRules;
    /**
     * Same shape as the extra map on RuleInfo, but attached to the whole scene rather than one
     * rule; it is null when absent.
     */
    @SerializedName("extra")
    private Map<String, List<String>> extra;

    public List<RuleInfo> getApiRules() {
        return apiRules;
    }

    public Map<String, List<String>> getExtra() {
        return extra;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    @Override
    public String toString() {
        return "Strategy{" +
                "sceneName='" + sceneName + '\'' +
                ", sceneId=" + sceneId +
                ", apiRules=" + apiRules +
                ", extra=" + extra +
                '}';
    }

    public void setApiRules(List<RuleInfo> apiRules) {
        this.apiRules = apiRules;
    }

    public void setExtra(Map<String, List<String>> extra) {
        this.extra = extra;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
