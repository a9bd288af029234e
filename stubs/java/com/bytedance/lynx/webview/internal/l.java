// Stand-in for the TTWebView engine's log listener type (obfuscated name kept, as its callers use it).
package com.bytedance.lynx.webview.internal;

public interface l {
    void a(String tag, String msg);

    void b(String tag, String msg);

    void c(String tag, String msg);
}
