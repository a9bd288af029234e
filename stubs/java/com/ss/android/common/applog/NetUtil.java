/*
 * Stand-in for the AppLog (Tea) SDK's common-parameter helper (not served by any registry): the
 * parameters come from the stand-in event log, AppLog.
 */
package com.ss.android.common.applog;

import java.util.Map;

public class NetUtil {
    private NetUtil() {
    }

    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        AppLog.putCommonParams(params);
    }
}
