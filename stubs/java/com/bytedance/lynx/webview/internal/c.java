// Stand-in for the TTWebView engine's stats listener type (obfuscated name kept, as its callers use it).
package com.bytedance.lynx.webview.internal;

import java.util.Map;

public interface c {
    void a(String event, Map<String, Object> params, Map<String, Object> stats);
}
