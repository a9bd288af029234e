/*
 * Holds one rule with a scene number, a list of action codes, a default result string and a call
 * threshold, exposed through plain getters and setters. Gson maps the JSON keys default_result and
 * api_call_threshold onto the camel-case fields, while scene and action use their field names as
 * keys.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiRule {
    private int scene;
    /**
     * Stays null when Gson finds no action key, because nothing here gives it a starting value.
     */
    private List<Integer> action;
    /**
     * Gson reads and writes this under default_result; without the annotation it would use the key
     * defaultResult.
     */
    @SerializedName(value = "default_result")
    private String defaultResult;
    /**
     * Under the key api_call_threshold; an absent key leaves it at 0.
     */
    @SerializedName(value = "api_call_threshold")
    private int apiCallThreshold;

    public List<Integer> getAction() {
        return action;
    }

    public int getApiCallThreshold() {
        return apiCallThreshold;
    }

    public String getDefaultResult() {
        return defaultResult;
    }

    public int getScene() {
        return scene;
    }

    @Override
    public String toString() {
        return "ApiRule{" +
                "scene=" + scene +
                ", action=" + action +
                ", defaultResult='" + defaultResult + '\'' +
                ", apiCallThreshold=" + apiCallThreshold +
                '}';
    }

    public void setAction(List<Integer> action) {
        this.action = action;
    }

    public void setApiCallThreshold(int apiCallThreshold) {
        this.apiCallThreshold = apiCallThreshold;
    }

    public void setDefaultResult(String defaultResult) {
        this.defaultResult = defaultResult;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
