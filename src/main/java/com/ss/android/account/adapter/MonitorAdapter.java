/*
 * Bridges the account SDK's monitoring callbacks to AppLog, forwarding each event as a V3 log
 * event and passing the user id and session key to AppLog's setters.
 */
package com.ss.android.account.adapter;

import com.bytedance.sdk.account.utils.AccountMonitor;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

public class MonitorAdapter implements AccountMonitor {

    @Override
    public void onEvent(String tag, JSONObject extra) {
        AppLogNewUtils.onEventV3(tag,extra);
    }

    @Override
    public void setAppLogInfo(long user_id, String session_key) {
        AppLog.setUserId(user_id);
        AppLog.setSessionKey(session_key);
    }
}
