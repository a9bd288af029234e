/*
 * Stand-in for the AppLog (Tea) SDK's common-parameter helper (not served by any registry): the
 * parameters come from the stand-in event log, AppLog.
 */
package com.ss.android.common.applog;

import android.net.Uri;

import com.bytedance.bdinstall.Level;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetUtil {
    private NetUtil() {
    }

    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        AppLog.putCommonParams(params);
    }

    /** The common parameters at a level (the stand-in has one set: every level gets it). */
    public static void putCommonParamsWithLevel(Map<String, String> params, boolean isApi, Level level) {
        putCommonParams(params, isApi);
    }

    /** Appends the common parameters to the URL in the builder as query parameters. */
    public static void appendCommonParamsWithLevel(StringBuilder url, boolean isApi, Level level) {
        Map<String, String> params = new LinkedHashMap<>();
        putCommonParamsWithLevel(params, isApi, level);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
    }
}
