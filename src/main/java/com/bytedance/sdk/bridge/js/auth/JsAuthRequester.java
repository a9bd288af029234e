/*
 * Fetches the JS bridge authorization config and hands it to PrivilegeConfigManager. requestAuth
 * checks the bridge service, the lazy config and the auth switch, then posts a JSON body to the
 * auth base URL. The async callback passes the body to handleAuthResponse, which takes the config
 * string stored under the deploy key, then parses and saves it. Two volatile flags, shared with
 * the callbacks, stop repeat calls from requesting again after a load or while a request is
 * pending. Every failure path clears the pending flag so a later call can retry, and thrown errors
 * are also reported to BridgeMonitor.
 */
package com.bytedance.sdk.bridge.js.auth;

import android.text.TextUtils;

import com.bytedance.common.utility.JsonUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.BridgeLazyConfig;
import com.bytedance.sdk.bridge.BridgeManager;
import com.bytedance.sdk.bridge.Logger;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.auth.privilege.PrivilegeConfigManager;
import com.bytedance.sdk.bridge.monitor.BridgeMonitor;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送请求的处理类
 */

public class JsAuthRequester {

    private static final String TAG = "g";
    /**
     * Set only in onResponse when handleAuthResponse returns without a JSONException, including
     * its early returns for an empty body, a non-zero status or missing data. After that, every
     * requestAuth call is a no-op.
     */
    private volatile boolean authLoaded;
    /**
     * True from the start of a request until a callback or an early exit clears it, so overlapping
     * calls return at once.
     */
    private volatile boolean requesting;

    private JsAuthRequester() {

    }

    public static JsAuthRequester getInstance() {
        return SingletonHolder.instance;
    }

    public void requestAuth() {

        if (authLoaded) {
            return;
        }
        if (requesting) {
            return;
        }

        // Every early return below resets this flag; leaving it set would block all later
        // requests.
        requesting = true;
        // Only used for the time cost reported when an exception is thrown.
        long start = System.currentTimeMillis();
        try {
            BridgeService bridgeService = ServiceManager.getService(BridgeService.class);
            if (bridgeService == null) {
                requesting = false;
                Logger.INSTANCE.debug(TAG, "bridgeService == null");
                return;
            }
            final BridgeLazyConfig bridgeLazyConfig = bridgeService.initBridgeLazyConfig();
            if (bridgeLazyConfig == null) {
                requesting = false;
                Logger.INSTANCE.debug(TAG, "bridgeLazyConfig == null");
                return;
            }
            //开关控制
            if (!PrivilegeConfigManager.getInstance().isAuthEnabled()) {
                requesting = false;
                return;
            }
            final String deployKey = bridgeLazyConfig.getDeployKey();
            NewAuthRequestApi newAuthRequestApi = RetrofitUtils.createService(BridgeManager.INSTANCE.getBridgeConfig().getAuthBaseUrl(), NewAuthRequestApi.class);

            JsonObject rootObject = new JsonObject();
            JsonObject commonObject = new JsonObject();

            commonObject.addProperty("aid", bridgeLazyConfig.getAid());
            commonObject.addProperty("app_version", bridgeLazyConfig.getAppVersion());
            commonObject.addProperty("device_id", bridgeLazyConfig.getDeviceId());

            commonObject.addProperty("os", 0);

            // Builds the body {"common": {...}, "deployment": {<deployKey>: [{"local_version": 0,
            // "channel": "_jsb_auth"}]}}, so the server keys its reply by the same deploy key.
            JsonObject deplyment = new JsonObject();
            JsonArray deplymentArray = new JsonArray();
            JsonObject deplymentRequest = new JsonObject();
            deplymentRequest.addProperty("local_version", 0);
            deplymentRequest.addProperty("channel", "_jsb_auth");
            deplymentArray.add(deplymentRequest);
            deplyment.add(deployKey, deplymentArray);

            rootObject.add("common", commonObject);
            rootObject.add("deployment", deplyment);

            Call<String> call = newAuthRequestApi.requesAuthInfo(rootObject);
            // The call runs asynchronously, so requesting stays true after requestAuth returns
            // until one of the callbacks runs.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, SsResponse<String> response) {
                    Logger.INSTANCE.debug(TAG, "auth 请求成功: ");
                    requesting = false;
                    String item = response.body();
                    try {
                        handleAuthResponse(item, deployKey);
                        authLoaded = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    requesting = false;
                    Logger.INSTANCE.debug(TAG, "auth 请求异常: " + t.getMessage());
                }
            });


        } catch (Throwable ex) {
            requesting = false;
            Logger.INSTANCE.debug(TAG, "auth 请求异常: " + ex.getMessage());
            JSONObject metric = new JSONObject();
            JsonUtils.safePut(metric, "auth_error_time_cost", System.currentTimeMillis() - start);

            JSONObject category = new JSONObject();
            JsonUtils.safePut(category, "error_msg", "auth 请求异常: " + ex.getMessage());
            JsonUtils.safePut(category, "error_code", 1);
            JsonUtils.safePut(category, "event_type", "requestAuth");
            BridgeMonitor.INSTANCE.monitorEvent(1, "requestAuth", metric, category);
        }
    }

    /**
     * Expects a body shaped like {"status": 0, "data": {"packages": {<deployKey>: "..."}}}. A
     * missing status reads as 0 through optInt and counts as success.
     */
    private void handleAuthResponse(String item, String deployKey) throws JSONException {
        if (TextUtils.isEmpty(item)) {
            Logger.INSTANCE.debug(TAG, "auth 请求成功，但是内容为空");
            return;
        }
        // Throws JSONException for a body that is not a JSON object. The caller catches it and
        // leaves authLoaded unset.
        JSONObject jsonObject = new JSONObject(item);
        String message = jsonObject.optString("message");
        int status = jsonObject.optInt("status");

        if (status != 0) {
            Logger.INSTANCE.debug(TAG, "auth 请求成功，但是返回结果不 success，message = " + message + " status = " + status);
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            Logger.INSTANCE.debug(TAG, "auth 请求成功，但是 data 为空");
            return;
        }
        JSONObject packages = data.optJSONObject("packages");
        if (packages == null) {
            Logger.INSTANCE.debug(TAG, "auth 请求成功，但是 packages 为空");
            return;
        }
        // optString yields "" when the deploy key is absent, and that empty string is still parsed
        // and saved.
        String authStr = packages.optString(deployKey);
        PrivilegeConfigManager.getInstance().parseConfig(authStr);
        PrivilegeConfigManager.getInstance().saveConfig(authStr);
    }

    private static class SingletonHolder {

        private static final JsAuthRequester instance = new JsAuthRequester();

    }


}
