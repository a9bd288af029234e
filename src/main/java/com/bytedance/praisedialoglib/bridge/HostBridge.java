/*
 * Contract the host implements to supply the current activity, its package name and a feedback
 * switch, to open a store and to receive reported events.
 */
package com.bytedance.praisedialoglib.bridge;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public abstract interface HostBridge
{
    public abstract Activity getActivity();

    public abstract String getPackageName();

    public abstract boolean isFeedbackEnabled();

    public abstract void openMarket(Context context, String targetPackage);

    public abstract void reportEvent(String event, JSONObject jsonObject);

}
