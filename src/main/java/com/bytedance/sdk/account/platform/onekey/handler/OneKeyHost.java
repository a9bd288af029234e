/*
 * Services a one-click handler takes from its host: the SDK config, a Handler, an Android Context
 * and event reporting with JSON parameters.
 */
package com.bytedance.sdk.account.platform.onekey.handler;

import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.account.platform.onekey.OneKeyConfig;

import org.json.JSONObject;

public interface OneKeyHost {
    OneKeyConfig getSdkConfig();

    Handler getHandler();

    Context getContext();

    void reportEvent(String event, JSONObject params);
}
