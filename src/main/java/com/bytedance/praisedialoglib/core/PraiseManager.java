/*
 * Process-wide singleton that forwards each query and action to a HostBridge supplied by the host.
 * Every method checks the bridge first. With no bridge, getPackageName and getActivity return
 * null, isFeedbackEnabled returns false, and openMarket and reportEvent do nothing. MarketLauncher
 * builds its store links from these getters.
 */
package com.bytedance.praisedialoglib.core;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import com.bytedance.praisedialoglib.bridge.HostBridge;

public class PraiseManager
{
    private HostBridge bridge;
    private String appPackage = "";
    private String marketPackage = "";
    private String dialogTitle = "";
    private String complaintText = "";
    private String praiseText = "";
    private boolean feedbackEnabled = false;

    private static class Holder
    {
        private static PraiseManager instance = new PraiseManager();
    }

    public static PraiseManager getInstance()
    {
        return Holder.instance;
    }

    public String getPackageName()
    {
        if (bridge != null) {
            return bridge.getPackageName();
        }
        return null;
    }

    public boolean isFeedbackEnabled()
    {
        if (bridge != null) {
            return bridge.isFeedbackEnabled();
        }
        return false;
    }

    public Activity getActivity()
    {
        if (bridge != null) {
            return bridge.getActivity();
        }
        return null;
    }

    private PraiseManager()
    {
    }

    /**
     * Passes marketPackage, which starts as an empty string, to the host as the store to open.
     */
    public void openMarket(Context context)
    {
        if (bridge != null) {
            bridge.openMarket(context, marketPackage);
        }
    }

    public void reportEvent(String event, JSONObject jsonObject)
    {
        if (bridge != null) {
            bridge.reportEvent(event, jsonObject);
        }
    }
}
