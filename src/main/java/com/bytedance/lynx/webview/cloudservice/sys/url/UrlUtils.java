/*
 * Static helpers for the cloud check. They parse and normalize URLs, wrap a fetched body as an
 * HTML response, and turn the service's JSON into a CheckResult that is also reported as an event.
 */
package com.bytedance.lynx.webview.cloudservice.sys.url;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bytedance.lynx.webview.cloudservice.CloudServiceReporter;
import com.bytedance.lynx.webview.cloudservice.sys.CheckResult;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.util.net.ResponseData;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

public class UrlUtils {
    public static String tag = "scc_sdk";

    public static WebResourceResponse toWebResponse(ResponseData response) {
        if (response == null) return null;
        // The MIME type and encoding are fixed at text/html and UTF-8, whatever the body contains.
        return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(response.body));
    }

    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) return null;
        return Uri.parse(url).getScheme();
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) return null;
        return Uri.parse(url).getHost();
    }

    public static boolean isHttpUrl(String url) {
        String scheme = getScheme(url);
        if (scheme == null) return false;
        return scheme.equals("http") || scheme.equals("https");
    }

    public static String getHostAndPath(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri u = Uri.parse(url);
        return u.getHost() + u.getPath();
    }

    public static String stripTrailingSlash(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.charAt(url.length()-1) == '/') url = url.substring(0, url.length()-1);
        return url;
    }

    public static CheckResult parseResult(String url, JSONObject response) {
        CheckResult result = new CheckResult();

        try {
            result.url = url;
            result.raw = response;
            result.code = response.optInt("code", -1);
            result.message = response.optString("message", "");

            // getJSONObject throws when "data" is missing, which sends the whole parse to the
            // empty fallback result.
            JSONObject data = response.getJSONObject("data");

            result.score = data.optInt("score", -1);
            result.label = data.optString("label", "");
            result.blockStyle = data.optString("block_style", "");
            // Blocked only for label "black" with an empty block style or "forbid". For example,
            // label "black" with style "warn" is not blocked, and no other label is blocked.
            result.blocked = result.label.equals("black") && (TextUtils.isEmpty(result.blockStyle) || result.blockStyle.equals("forbid"));

            result.reason = response.optString("scc_reason", "");
            result.passedTime = response.optInt("scc_passed_time", -1);
            result.logId = response.optString("scc_logid", "");

            // The report is sent only when parsing succeeds; the fallback result is not reported.
            CloudServiceReporter.report(EventType.SCC_CLOUD_SERVICE_SYS_SAFEBROWSING, result);

            return result;
        } catch (Exception e) {
            // The fallback has no url and no raw response, a code of -1, and the default blocked
            // value of true.
            return new CheckResult();
        }
    }
}
