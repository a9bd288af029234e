// Stand-in for the TTWebView engine's EventType: the events the engine's cloud services report.
package com.bytedance.lynx.webview.internal;

public enum EventType {
    SCC_CLOUD_SERVICE_SYS_SAFEBROWSING
}
