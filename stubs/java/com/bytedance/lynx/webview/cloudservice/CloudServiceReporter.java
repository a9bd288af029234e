// Stand-in for the TTWebView engine's CloudServiceReporter: a cloud check's verdict goes to the host log.
package com.bytedance.lynx.webview.cloudservice;

import com.bytedance.lynx.webview.cloudservice.sys.CheckResult;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.util.Logger;

public final class CloudServiceReporter {
    private CloudServiceReporter() {
    }

    public static void report(EventType type, CheckResult result) {
        Logger.info(type + " " + result.url + " label=" + result.label + " blocked=" + result.blocked);
    }
}
