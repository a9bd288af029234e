/*
 * Holds a named scene with a numeric id and a list of activity strings, filled from JSON through
 * Gson's snake-case keys scene_name and scene_id. Its fields are public, so callers can skip the
 * getters and setters and touch them directly.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomizeScene {
    @SerializedName(value = "scene_name")
    public String sceneName;

    @SerializedName(value = "scene_id")
    public int sceneId;

    /**
     * The key equals the field name, so this annotation keeps the default mapping; the list stays
     * null when the key is missing.
     */
    @SerializedName(value = "activity")
    public List<String> activity;

    public List<String> getActivity() {
        return activity;
    }

    /**
     * Returns 0 when the JSON had no scene_id, the default for an int field.
     */
    public int getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    @Override
    public String toString() {
        return "CustomizeScene{" +
                "sceneName='" + sceneName + '\'' +
                ", sceneId=" + sceneId +
                ", activity=" + activity +
                '}';
    }

    public void setActivity(List<String> activity) {
        this.activity = activity;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
