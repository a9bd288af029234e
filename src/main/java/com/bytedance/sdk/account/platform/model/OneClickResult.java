/*
 * Carries the outcome of a one-click number or token request, adding carrier, timing, number and
 * token fields to the shared result type; resultCode starts at -1 until set.
 */
package com.bytedance.sdk.account.platform.model;

import org.json.JSONObject;

public class OneClickResult extends PlatformResult {
    public String accessToken = "";
    public String authCode;
    public String authToken;

    public int carrierType;
    public long expireTime;
    public JSONObject extraJson;
    public String maskedNumber;
    public String mobileNumber;
    public String operatorName;
    public int resultCode = -1;
    public int networkType;
    public long requestTime;
    public String requestId;
    public int retryTimes;
    public String signature;


}
