/*
 * Stand-in for the offline package SDK's client (com.bytedance.geckox.c, named c_2 as its callers name
 * it; not served by any registry). There is no package server here, so a check looks only at the
 * packages already in the resource directory (<dir>/<access key>/<channel>/<version>/): it reports
 * each asked channel with its newest local version (0 when it has none) and no newer package, to the
 * check's listener and to the global ones (f_2).
 */
package com.bytedance.geckox;

import android.util.Pair;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c_2 {
    private final e_2 config;

    private c_2(e_2 config) {
        this.config = config;
    }

    public static c_2 a(e_2 config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        return new c_2(config);
    }

    public void a(String groupName, Map<String, List<CheckRequestBodyModel.TargetChannel>> channels, OptionCheckUpdateParams params) {
        Map<String, List<Pair<String, Long>>> requestMap = new HashMap<>();
        if (channels != null) {
            for (Map.Entry<String, List<CheckRequestBodyModel.TargetChannel>> entry : channels.entrySet()) {
                List<Pair<String, Long>> checked = new ArrayList<>();
                for (CheckRequestBodyModel.TargetChannel channel : entry.getValue()) {
                    checked.add(new Pair<>(channel.channelName, localVersion(entry.getKey(), channel.channelName)));
                }
                requestMap.put(entry.getKey(), checked);
            }
        }
        Map<String, List<UpdatePackage>> responseMap = new HashMap<>();
        List<com.bytedance.geckox.c.a> listeners = new ArrayList<>(f_2.listeners());
        if (params != null && params.getListener() != null) {
            listeners.add(0, params.getListener());
        }
        for (com.bytedance.geckox.c.a listener : listeners) {
            listener.onCheckServerVersionSuccess(requestMap, responseMap);
        }
    }

    private long localVersion(String accessKey, String channel) {
        File[] versions = config.getResourceDir() == null ? null : new File(config.getResourceDir(), accessKey + "/" + channel).listFiles();
        long newest = 0;
        if (versions != null) {
            for (File version : versions) {
                try {
                    newest = Math.max(newest, Long.parseLong(version.getName()));
                } catch (NumberFormatException ignored) {
                    // not a version folder
                }
            }
        }
        return newest;
    }
}
