/*
 * Holds one parsed safe-browsing verdict for a URL, filled in by UrlUtils.parseResult.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import org.json.JSONObject;

public class CheckResult {
    // cloud service response json
    public String url;
    public JSONObject raw;

    public int code = -1;
    public String message;
    public int score = -1;
    public String label;
    public String blockStyle;
    public String reason;
    public int passedTime;
    public String logId;

    /**
     * Stays true when parsing fails, because the fallback result is never filled in.
     */
    public boolean blocked = true;
}
