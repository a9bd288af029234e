// Sign-in stand-in: the account SDK's monitor type (TTAccountConfig.getMonitor), part of the plain
// replacement for the account SDK, written from the app's callers: the account events and the signed-in
// identity the SDK hands to the app's event log.
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

public interface e {
    void onEvent(String tag, JSONObject extra);

    void setAppLogInfo(long userId, String sessionKey);
}
