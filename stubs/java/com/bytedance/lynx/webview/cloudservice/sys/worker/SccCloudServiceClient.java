// Stand-in for the TTWebView engine's URL check client (an outside cloud service, not rebuilt here):
// no check service is reachable, so no URL is on an allow list, no check is ever pending, and a check
// has no verdict (null).
package com.bytedance.lynx.webview.cloudservice.sys.worker;

import android.webkit.WebResourceResponse;

import org.json.JSONObject;

public class SccCloudServiceClient {
    public void updateConfig() {
    }

    public boolean isAllowedDomain(String url) {
        return false;
    }

    public boolean isChecking(String url) {
        return false;
    }

    public void reportUrl(String url) {
    }

    public JSONObject send(String url) {
        return null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }
}
